/*
 * A slider for choosing a text size: a sample title above a horizontal track grows as the round
 * thumb moves right. onMeasure centres the thumb and derives scale from the width, and
 * onTouchEvent moves the thumb to the finger. onDraw clamps the thumb and draws everything from
 * these shared values. All sizes are raw pixels.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekBarView extends View
{

    private Paint paint = new Paint();

    private int strokeWidth = 2;

    /**
     * The horizontal centre of the thumb in pixels. onMeasure and touch events write it, and
     * onDraw clamps it.
     */
    private float thumbX = 0;

    /**
     * Recomputed in each onDraw as one sixth of the height. It sets both the track's distance from
     * the bottom and the thumb radius.
     */
    private int bottomOffset = 0;

    /**
     * 默认字体大小
     */
    private int smallTextSize = 20;

    /**
     * 字体随手指變大
     */
    private float bigTextSize = 50;

    /**
     * 刻度线高度
     */
    private int verticalLineHeight = 10;

    /**
     * 与字体大小的高度比例
     */
    private float scale = 0f;


    public SeekBarView(Context context)
    {
        super(context);
        init(context);
    }

    public SeekBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Only an exact spec is honoured. For any other mode that dimension is measured as 0.
        if (widthSpecMode == MeasureSpec.EXACTLY)
        {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY)
        {
            height = heightSpecSize;
        }

        // Every measure pass moves the thumb back to the middle. Because of integer division, a
        // width of 601 gives 300.
        thumbX = width / 2;

        // The title size is scale times thumbX, so it reaches bigTextSize when the thumb is at the
        // right edge. Example: a width of 600 gives a scale of about 0.083, and a thumbX of 300
        // then gives a size of 25.
        scale = bigTextSize / width;

        setMeasuredDimension(width, height);
    }

    public void init(Context context)
    {

    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        // Example: a height of 120 gives 20, so the track sits at y 100 and the outer thumb circle
        // has radius 19.
        bottomOffset = getHeight() / 6;

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setFakeBoldText(true);

        // 绘制顶端标题的字体大小
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(smallTextSize);
        paint.setTextSize(scale * thumbX);
        canvas.drawText("拖动下方的滑块，直到需要的大小", getWidth() / 2, getHeight() / 4, paint);

        // 绘制滑动条的线
        paint.setColor(Color.parseColor("#9197a3"));
        canvas.drawLine(0, getHeight() - this.bottomOffset, width, getHeight() - this.bottomOffset, paint);

        // 绘制 刻度线
        drawScale(canvas);

        paint.setColor(Color.parseColor("#000000")); // 设置颜色
        paint.setFakeBoldText(true);

        paint.setTextAlign(Paint.Align.LEFT);//向左对齐
        paint.setTextSize(smallTextSize);
        canvas.drawText("A", 0, getHeight() - bottomOffset - 30, paint);

        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("A", getWidth(), getHeight() - bottomOffset - 30, paint);

        // Keeps the whole thumb circle inside the view horizontally, within bottomOffset of each
        // edge.
        if (thumbX >= width - this.bottomOffset)
        {
            thumbX = width - this.bottomOffset;
        }

        if (thumbX <= this.bottomOffset)
        {
            thumbX = this.bottomOffset;
        }

        // 绘制 滑动按钮 的 外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#9197a3"));
        canvas.drawCircle(thumbX, getHeight() - this.bottomOffset, this.bottomOffset - 1, paint);

        // 绘制 滑动按钮 的 内圈
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(thumbX, getHeight() - this.bottomOffset, this.bottomOffset - 2, paint);
        // Resets the shared paint, so the next pass starts from the default colour and style
        // rather than the white fill left by the thumb.
        paint.reset();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The thumb jumps to the finger's x position, and onDraw does the clamping.
                thumbX = (int) event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = (int) event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        // Returning true keeps the gesture's later move events coming to this view.
        return true;
    }

    /**
     * 绘制 刻度线
     *
     * @param canvas
     */
    public void drawScale(Canvas canvas)
    {
        // Draws seven ticks at equal integer spacing, each reaching verticalLineHeight above and
        // below the track. A width of 600 gives ticks at 0, 100 and so on up to 600.
        int space = getWidth() / 6;
        for (int i = 0; i <= 6; i++)
        {
            canvas.drawLine(space * i, getHeight() - this.bottomOffset - this.verticalLineHeight, space * i, getHeight() - this.bottomOffset + this.verticalLineHeight, paint);
        }
        // Adds a tick above the track only, two pixels in from the right edge.
        canvas.drawLine(getWidth() - 2, getHeight() - this.bottomOffset - this.verticalLineHeight, getWidth() - 2, getHeight() - this.bottomOffset, paint);
    }

    public int getSmallTextSize()
    {
        return this.smallTextSize;
    }

    public void setSmallTextSize(int smallTextSize)
    {
        this.smallTextSize = smallTextSize;
    }

    public float getBigTextSize()
    {
        return this.bigTextSize;
    }

    public void setBigTextSize(int bigTextSize)
    {
        // Takes effect only at the next onMeasure, where scale is recomputed. None of these
        // setters redraw the view.
        this.bigTextSize = bigTextSize;
    }

    public int getVerticalLineHeight()
    {
        return this.verticalLineHeight;
    }

    public void setVerticalLineHeight(int verticalLineHeight)
    {
        this.verticalLineHeight = verticalLineHeight;
    }

}
