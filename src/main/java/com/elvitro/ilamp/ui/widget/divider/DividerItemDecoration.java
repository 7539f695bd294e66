/*
 * RecyclerView decoration that reserves a strip below every item and paints it with a solid color
 * drawable. The constructor accepts only the two LinearLayoutManager orientations and defaults to
 * a light gray strip of 2dp converted to pixels, and the chained setters replace height and color.
 * getItemOffsets supplies the space and onDraw fills it, so both depend on the same dividerHeight.
 */
package com.elvitro.ilamp.ui.widget.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.exception.NetworkException;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private Drawable divider;
    private int dividerHeight;

    public DividerItemDecoration(int orientation) {
        // Any other value throws NetworkException before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new NetworkException("请输入正确的参数！");
        }
        this.orientation = orientation;
        setColorAndHeight(AppUtils.dp2px(2.0F), Color.LTGRAY);
    }

    /**
     * dividerHeight is in pixels; each call creates a new ColorDrawable and returns this for
     * chaining.
     */
    public DividerItemDecoration setColorAndHeight(int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        divider = new ColorDrawable(dividerColor);
        return this;
    }

    /**
     * Same as setColorAndHeight, but dividerColor is a color resource id resolved through the
     * application context.
     */
    public DividerItemDecoration setResourceColorAndHeight(int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        divider = new ColorDrawable(ContextCompat.getColor(AppUtils.getContext(), dividerColor));
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, in both orientations, so every item, the last included,
        // gets dividerHeight pixels of space below it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Both branches paint the same strips below each child; the non-vertical branch also logs
        // the bounds of each one.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawHorizontalWithLog(c, parent);
        }
    }

    private void drawHorizontalWithLog(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                Logger.d("i=" + i + ",  " + left + " " + top + " " + right + " " + bottom);
                divider.draw(canvas);
            }
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: padding 16 on each side of a 1080px parent, a child bottom of 200 with no
            // margin and a height of 6 give bounds 16, 200, 1064, 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

}
