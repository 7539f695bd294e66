/*
 * Click listener that captures a grid cell's holder, item name and its two image views at bind
 * time and forwards them, with the clicked view, to ImageGridAdapter.onItemClick. The holder is
 * read again at click time, so the adapter sees the position a recycled holder was last given.
 */
package com.elvitro.ilamp.ui.album;

import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {

    private final ImageGridAdapter adapter;
    private final ViewHolder holder;
    private final String path;
    private final ImageView selectView;
    private final ImageView imageView;

    private ImageClickListener(ImageGridAdapter adapter,
                               ViewHolder holder,
                               String path,
                               ImageView selectView,
                               ImageView imageView) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.selectView = selectView;
        this.imageView = imageView;
    }

    public static View.OnClickListener of(ImageGridAdapter adapter,
                                          ViewHolder holder,
                                          String path,
                                          ImageView selectView,
                                          ImageView imageView) {
        return new ImageClickListener(adapter, holder, path, selectView, imageView);
    }

    @Override
    public void onClick(View v) {
        // All selection and camera logic lives in the adapter; this class only carries the
        // arguments.
        adapter.onItemClick(holder, path, selectView, imageView, v);
    }
}
