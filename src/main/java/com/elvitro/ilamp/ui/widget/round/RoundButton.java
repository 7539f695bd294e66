/*
 * A TextView that lets a RoundHelper act before and after its drawing, both for the whole view in
 * draw and for dispatchDraw. The setters pass shape and border values to the helper and
 * invalidate, so the next frame uses them.
 */
package com.elvitro.ilamp.ui.widget.round;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundButton extends TextView {
    /**
     * Created in every constructor, so it is non-null before the first draw.
     */
    private RoundHelper roundHelper;

    public RoundButton(Context context) {
        super(context);

        // No XML attributes exist for this constructor, so the helper receives null.
        initHelper(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHelper(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initHelper(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundButton(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initHelper(context, attrs);
    }

    private void initHelper(Context context, AttributeSet attrs) {
        roundHelper = new RoundHelper(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        roundHelper.preDraw(canvas);

        // View.draw calls dispatchDraw itself, so the helper's calls run nested within one frame:
        // outer preDraw, then inner preDraw and afterDraw, then outer afterDraw.
        super.draw(canvas);

        roundHelper.afterDraw(canvas, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        roundHelper.preDraw(canvas);

        super.dispatchDraw(canvas);

        roundHelper.afterDraw(canvas, getWidth(), getHeight());
    }

    ////////////////////////////////////////////////////////////////////////////API////////////////////////////////////////////////////////

    public void setCircle(boolean isCircle) {
        roundHelper.setCircle(isCircle);
        // invalidate schedules a redraw so the change becomes visible.
        invalidate();
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        roundHelper.setBorderWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        roundHelper.setBorderColor(borderColor);
        invalidate();
    }

    public void setBorderColorRes(int resId) {
        roundHelper.setBorderColorRes(resId);
        invalidate();
    }
}
