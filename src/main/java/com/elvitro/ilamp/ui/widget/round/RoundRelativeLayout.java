/*
 * A RelativeLayout whose helper is built from the constructor's attributes and runs before and
 * after both drawing passes. It has no setters, so the shape is fixed at construction.
 */
package com.elvitro.ilamp.ui.widget.round;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    private RoundHelper roundHelper;

    public RoundRelativeLayout(Context context) {
        super(context);

        initHelper(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHelper(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initHelper(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundRelativeLayout(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(context, attrs);
    }

    private void initHelper(Context context, AttributeSet attrs) {
        roundHelper = new RoundHelper(context, attrs);
    }


    @Override
    public void draw(Canvas canvas) {
        // Brackets the full drawing, including the background. The nested dispatchDraw call
        // repeats the helper pair inside it.
        roundHelper.preDraw(canvas);

        super.draw(canvas);

        roundHelper.afterDraw(canvas, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs even when draw is skipped for a layout with nothing of its own to draw, so the
        // children are still drawn between the helper calls.
        roundHelper.preDraw(canvas);

        super.dispatchDraw(canvas);

        roundHelper.afterDraw(canvas, getWidth(), getHeight());
    }
}
