/*
 * Lays out its ImageView children in a grid of square cells. setPhotos builds one child per url.
 * onMeasure works out the cell size from the width and counts rows to get the height. onLayout
 * puts child i at column i % maxColumn and row i / maxColumn. Both passes use maxColumn and
 * spacing through cellSize, so they agree on the cell size whenever the width is the same.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows photos as square cells, at most maxColumn per row, with a small gap between cells. Loading
 * each photo into its cell is left to the OnGridPhotoListener.
 */
public class GridPhotoView extends ViewGroup {
    /**
     * Changed through setMaxColumn, which keeps it at least 1 so the divisions below never divide
     * by zero.
     */
    private int maxColumn = 3;
    private int spacing;
    private OnGridPhotoListener onGridPhotoListener;

    public GridPhotoView(Context context) {
        super(context);
        init(context);
    }

    public GridPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 4 dp in pixels, so a density of 2.0 gives 8 px.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = Math.max(1, maxColumn);
        requestLayout();
    }

    /**
     * Set it before setPhotos: only photos set afterwards are loaded through it.
     */
    public void setOnGridPhotoListener(OnGridPhotoListener listener) {
        this.onGridPhotoListener = listener;
    }

    /**
     * Replaces the cells, one per photo url; null or empty shows none.
     */
    public void setPhotos(List<String> photos) {
        removeAllViews();
        // The old cells are removed before the null check, so null clears the grid.
        if (photos == null) return;
        for (String photo : photos) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            if (onGridPhotoListener != null) {
                onGridPhotoListener.loadPhoto(imageView, Uri.parse(photo));
            }
        }
    }

    private int cellSize(int width) {
        // With width 320, no padding, 3 columns and spacing 8, content is 320 - 16 = 304 and the
        // cell is 304 / 3 = 101, which leaves 1 px over on the right; a negative content gives 0.
        int content = width - getPaddingLeft() - getPaddingRight() - (maxColumn - 1) * spacing;
        return Math.max(0, content / maxColumn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Ceiling division: 4 photos in 3 columns give 2 rows, and 0 photos give 0 rows and a
        // height of just the padding.
        int rows = (count + maxColumn - 1) / maxColumn;
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            height += rows * cell + (rows - 1) * spacing;
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The width is taken from the spec as it is; resolveSize cuts the height down when the
        // parent limits it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width given at layout, so the cells match the measured ones when it equals the
        // measured width.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % maxColumn) * (cell + spacing);
            int top = getPaddingTop() + (i / maxColumn) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnGridPhotoListener {
        void loadPhoto(ImageView imageView, Uri uri);
    }
}
