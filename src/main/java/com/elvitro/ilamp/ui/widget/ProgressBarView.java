/*
 * Draws a horizontal bar in which a blue fill from the left covers width * percent of the white
 * background. A white knob with a black outline sits at the fill edge, and the percentage text is
 * centered on the knob. percent starts at 0.5 in every constructor. setPercent stores the value
 * and calls postInvalidate, which may be called from a non-UI thread, to redraw.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarView extends View {


    private Paint paint;
    //0-1,表示比例
    private float percent;

    public ProgressBarView(Context context) {
        super(context);
        paint = new Paint();
        percent = 0.5f;
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        percent = 0.5f;
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        percent = 0.5f;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        //Draw bar
        paint.setColor(Color.WHITE);
        RectF bar = new RectF(0, 0, width, height);
        canvas.drawRect(bar, paint);

        //Draw progress
        int progress = (int) (width * percent);
        RectF progressRect = new RectF(0, 0, progress, height);
        paint.setColor(0xFF0000FF);
        canvas.drawRect(progressRect, paint);

        // The fill radius is half height minus 10 and the outline radius is half height minus 8;
        // with height 60 these are 20 and 22, so the ring sits just outside the white fill.
        int radius = getHeight() / 2 - 10;
        //Draw point
        paint.setColor(Color.WHITE);//内心
        canvas.drawCircle(progress, getHeight() / 2, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);//外框
        paint.setStrokeWidth(2.0f);
        canvas.drawCircle(progress, getHeight() / 2, getHeight() / 2 - 8, paint);

        //draw text
        paint.setTextSize(20);
        // Example: 0.5 gives "50.0%", since the float is formatted as is.
        float per = percent * 100;
        String text = String.valueOf(per) + "%";
        int textlen = (int) paint.measureText(text);
        int texthei = (int) (paint.descent() - paint.ascent());
        // x is shifted by half the text width to center it on the knob; the baseline is half the
        // text height below the middle.
        canvas.drawText(text, progress - textlen / 2, getHeight() / 2 + texthei / 2, paint);
        super.onDraw(canvas);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        this.postInvalidate();
    }

}
