/*
 * Shape and border settings come from the view's attributes at construction or from the setters,
 * and are read when drawing, so a change shows on the next draw. Each afterDraw pops the entry of
 * the latest unmatched preDraw, so calls must pair last-in first-out on one canvas.
 */
package com.elvitro.ilamp.ui.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elvitro.ilamp.res.StyleableAttributes;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Clips what a view draws to a rounded rectangle (or a centred circle) and strokes a border over
 * it. preDraw opens a layer; afterDraw clears the corners, closes the layer and draws the border.
 * Pairs may nest (draw() around dispatchDraw()).
 */
public class RoundHelper {
    private final Context context;
    private final Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /** Save count of each open preDraw; -1 when nothing had to be clipped. */
    private final Deque<Integer> saveCounts = new ArrayDeque<>();

    private boolean circle;
    private int radius;
    private int borderWidth;
    private int borderColor = Color.TRANSPARENT;

    public RoundHelper(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            // TypedArray index i is the i-th attribute of the array passed in, so these four
            // indices follow that array's order.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.RoundHelper);
            circle = a.getBoolean(0, false);
            radius = a.getDimensionPixelSize(1, 0);
            borderColor = a.getColor(2, Color.TRANSPARENT);
            borderWidth = a.getDimensionPixelSize(3, 0);
            // Recycling returns the TypedArray to its pool; it must not be read after this.
            a.recycle();
        }
        // DST_OUT erases the layer wherever this paint draws, weighted by its antialiased alpha,
        // which softens the cut edge.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void preDraw(Canvas canvas) {
        if (circle || radius > 0) {
            saveCounts.push(canvas.saveLayer(null, null));
        } else {
            // With square corners no layer is opened, but -1 is still pushed so the matching
            // afterDraw pops its own entry and only draws the border.
            saveCounts.push(-1);
        }
    }

    public void afterDraw(Canvas canvas, int width, int height) {
        // An afterDraw with no open preDraw is handled like the -1 case.
        int saveCount = saveCounts.isEmpty() ? -1 : saveCounts.pop();
        if (saveCount >= 0) {
            clipPath.reset();
            if (circle) {
                // The circle fits the shorter side: for 200 by 100 it is centred at (100, 50) with
                // radius 50.
                clipPath.addCircle(width / 2F, height / 2F, Math.min(width, height) / 2F, Path.Direction.CW);
            } else {
                rect.set(0, 0, width, height);
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            // Everything outside the shape is cleared from the layer.
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(clipPath, clipPaint);
            // Restoring composites the cut layer onto the canvas and also undoes any saves made
            // after preDraw.
            canvas.restoreToCount(saveCount);
        }
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke straddles its path, so the outline is inset by half its width to stay
            // inside the view: width 4 with radius 10 gives inset 2 and corner radius 8.
            float half = borderWidth / 2F;
            if (circle) {
                canvas.drawCircle(width / 2F, height / 2F, Math.min(width, height) / 2F - half, borderPaint);
            } else {
                rect.set(half, half, width - half, height - half);
                // Clamped so a border wider than twice the radius gets a square corner, not a
                // negative radius.
                float r = Math.max(0, radius - half);
                canvas.drawRoundRect(rect, r, r, borderPaint);
            }
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderColorRes(int resId) {
        this.borderColor = context.getResources().getColor(resId);
    }
}
