/*
 * A clickable TextView whose background is a rounded shape with its own fill, border colour and
 * border width for the normal, pressed and selected states. Styled attributes are read once at
 * construction. The drawables are built later in updateBackground, which onSizeChanged and every
 * setter call, so the height is known before a circle radius is derived. On top of that
 * background, draw adds one more border in the normal stroke colour.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvitro.ilamp.res.StyleableAttributes;
import com.elvitro.ilamp.common.app.AppUtils;

public class RoundButton extends TextView
{

    /**
     * When true, updateBackground replaces cornerRadius with half the current height, so the ends
     * become fully round.
     */
    private boolean circle;
    private float cornerRadius;
    private float strokeWidth;

    private int solidColor;
    private int strokeColor;

    private float pressedStrokeWidth;
    private int pressedSolidColor;
    private int pressedStrokeColor;

    private float selectedStrokeWidth;
    private int selectedSolidColor;
    private int selectedStrokeColor;

    /**
     * The last height reported by onSizeChanged. It is 0 until the first layout, so a circle
     * button has radius 0 before then.
     */
    private int height;

    public RoundButton(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        //默认就是可点击的
        setClickable(true);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.RoundButton, 0, 0);
        // Attributes are read by their position in the StyleableAttributes.RoundButton array, so
        // these indices must stay in step with that array's order.
        circle = attributes.getBoolean(0, false);
        cornerRadius = attributes.getDimension(1, 0);

        // The fill colour is read first because the stroke colour falls back to it. Each pressed
        // and selected value in turn falls back to its normal counterpart.
        solidColor = attributes.getColor(4, Color.WHITE);
        strokeColor = attributes.getColor(2, solidColor);
        // getDimension already returns pixels; the pressed and selected widths default to
        // the normal stroke width.
        strokeWidth = attributes.getDimension(3, 0);

        pressedSolidColor = attributes.getColor(7, solidColor);
        pressedStrokeColor = attributes.getColor(5, strokeColor);
        pressedStrokeWidth = attributes.getDimension(6, strokeWidth);

        selectedSolidColor = attributes.getColor(10, solidColor);
        selectedStrokeColor = attributes.getColor(8, strokeColor);
        selectedStrokeWidth = attributes.getDimension(9, strokeWidth);

        attributes.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        // The background is rebuilt on every size change because the circle radius depends on the
        // new height.
        updateBackground();
    }

    private void updateBackground()
    {
        if (circle)
        {
            // Example: a height of 80 px gives a radius of 40 px. The result is written back into
            // cornerRadius, so it replaces any radius set earlier.
            this.cornerRadius = height / 2F;
        }

        // 正常状态
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(this.solidColor);
        // setCornerRadii takes an x and a y radius for each of the four corners, which is why the
        // same value appears eight times.
        normalDrawable.setCornerRadii(new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius});
        // The stroke width is truncated to whole pixels here, so 1.5 becomes 1.
        normalDrawable.setStroke((int) this.strokeWidth, this.strokeColor);

        // 选中状态
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(this.selectedSolidColor);
        selectedDrawable.setCornerRadii(new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius});
        selectedDrawable.setStroke((int) this.selectedStrokeWidth, this.selectedStrokeColor);

        // 按下状态
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(this.pressedSolidColor);
        pressedDrawable.setCornerRadii(new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius});
        pressedDrawable.setStroke((int) this.pressedStrokeWidth, this.pressedStrokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. Selected therefore wins even while
        // the view is pressed, and the pressed drawable is reached only when the view is pressed
        // and not selected.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        setBackgroundDrawable(stateListDrawable);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // 用代码绘制一个圆角矩形的边框
        if (strokeWidth > 0)
        {
            // This border is drawn over the state background in the normal stroke colour and
            // width, whatever the state. The rectangle spans the whole view, so the stroke is
            // centred on the view's edge.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(this.strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), this.cornerRadius, this.cornerRadius, paint);
        }
    }

    public void setCircle(boolean circle)
    {
        this.circle = circle;
        updateBackground();
    }

    public void setCornerRadius(float cornerRadius)
    {
        // While circle is true this value is overwritten, because updateBackground recomputes the
        // radius from the height.
        this.cornerRadius = cornerRadius;
        updateBackground();
    }

    public void setSolidColor(int solidColor)
    {
        // Applies the same fill to all three states.
        setSolidColors(solidColor, solidColor, solidColor);
    }

    /**
     * 设置不同状态下的填充颜色
     *
     * @param solidColor         正常状态的填充色
     * @param pressedSolidColor  按下时的填充色
     * @param selectedSolidColor 选中状态的填充色
     */
    public void setSolidColors(int solidColor, int pressedSolidColor, int selectedSolidColor)
    {
        this.solidColor = solidColor;
        this.pressedSolidColor = pressedSolidColor;
        this.selectedSolidColor = selectedSolidColor;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor)
    {
        // Applies the same border colour to all three states.
        setStrokeColors(strokeColor, strokeColor, strokeColor);
    }

    /**
     * 设置不同状态下的边框颜色
     *
     * @param strokeColor         正常状态的边框色
     * @param pressedStrokeColor  按下时的边框色
     * @param selectedStrokeColor 选中状态的边框色
     */
    public void setStrokeColors(int strokeColor, int pressedStrokeColor, int selectedStrokeColor)
    {
        this.strokeColor = strokeColor;
        this.pressedStrokeColor = pressedStrokeColor;
        this.selectedStrokeColor = selectedStrokeColor;
        updateBackground();
    }

    public void setStrokeWidth(float strokeWidth)
    {
        // This value also decides whether draw adds its extra border, which it does only when the
        // width is above 0.
        this.strokeWidth = strokeWidth;
        updateBackground();
    }

    public void setPressedStrokeWidth(float strokeWidth)
    {
        this.pressedStrokeWidth = strokeWidth;
        updateBackground();
    }

    public void setSelectedStrokeWidth(float strokeWidth)
    {
        this.selectedStrokeWidth = strokeWidth;
        updateBackground();
    }

}
