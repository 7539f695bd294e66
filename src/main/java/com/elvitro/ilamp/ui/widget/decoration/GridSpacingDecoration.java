/*
 * Gives each item of a grid with spanCount columns offsets that split spacing evenly among the
 * columns and add edgeSpacing on the outer sides. When setDivider has made a paint, onDraw fills
 * those same offset areas around each visible child with the divider colour. The column comes only
 * from the adapter position, so it fits layouts where every item takes one span.
 */
package com.elvitro.ilamp.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.ilamp.common.utils.AppUtils;

/**
 * Spacing for a list laid out in rows of spanCount items: spacing between items, edgeSpacing
 * along the outer edges. With setDivider the gaps are painted in a colour.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private int spacing;
    private int edgeSpacing;
    private Paint dividerPaint;
    /**
     * Reused for each child in onDraw, so no Rect is allocated per draw.
     */
    private final Rect offsets = new Rect();

    public GridSpacingDecoration(int spanCount) {
        // Kept at least 1 because it is a divisor below.
        this.spanCount = Math.max(1, spanCount);
    }

    public GridSpacingDecoration setSpacing(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        return this;
    }

    /**
     * Gaps of the given size (px) painted with the colour resource; no edge spacing.
     */
    public GridSpacingDecoration setDivider(int size, int dividerColor) {
        setSpacing(size, 0);
        dividerPaint = new Paint();
        // dividerColor is a colour resource id, resolved once here through the app context.
        dividerPaint.setColor(ContextCompat.getColor(AppUtils.getContext(), dividerColor));
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        // Start of the last row: 7 items in 3 columns give (6 / 3) * 3 = 6.
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        // With spacing 9 and 3 columns, column 0 gets left 0 and right 6, column 1 gets 3 and 3,
        // and column 2 gets 6 and 0. Every gap is then 9, and every item loses the same 6 px of
        // width.
        outRect.left = column * spacing / spanCount + (column == 0 ? edgeSpacing : 0);
        outRect.right = spacing - (column + 1) * spacing / spanCount + (column == spanCount - 1 ? edgeSpacing : 0);
        // The first row gets edgeSpacing on top and other rows the full spacing; only the last row
        // gets a bottom offset, so gaps between rows are never doubled.
        outRect.top = position < spanCount ? edgeSpacing : spacing;
        outRect.bottom = position >= lastRowStart ? edgeSpacing : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerPaint == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Recomputes the offsets used for layout so the painted bands fill the gaps exactly;
            // the top and bottom bands include the corners, and the side bands span only the
            // child's height.
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            c.drawRect(left, child.getTop() - offsets.top, right, child.getTop(), dividerPaint);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, dividerPaint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), dividerPaint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), dividerPaint);
        }
    }
}
