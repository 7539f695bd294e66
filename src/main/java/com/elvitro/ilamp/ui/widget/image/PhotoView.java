/*
 * Image view whose initAttributes runs the base setup and then enables the matrix, so every
 * instance starts with enableMatrix true.
 */
package com.elvitro.ilamp.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持矩阵的图片控件，默认会支持矩阵
 */
public class PhotoView extends CustomImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        // Runs after super.initAttributes, which sets the matrix to false, so this true value is
        // the one that remains.
        setEnableMatrix(true);
    }
}
