/*
 * Implements a gallery library's image-loading callback with Glide. It loads a local file into an
 * ImageView with a placeholder, optionally resizes it to resizeX by resizeY, cross-fades it in,
 * and rotates it by degreesForRotate through the inner transformation.
 */
package com.elvitro.ilamp.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideImageLoader implements cn.finalteam.rxgalleryfinal.d.a_2 {
    @Override
    public void a(Object context, String imagePath, ImageView imageView, Drawable defaultImage, Bitmap.Config config,
                                boolean resize, int resizeX, int resizeY, int degreesForRotate) {
        // The context argument arrives as an Object and must be a Context, or the cast throws.
        Context c = (Context) context;
        com.bumptech.glide.DrawableRequestBuilder<File> gf = Glide.with(c).load(new File(imagePath)).placeholder(defaultImage);
        gf = resize ? gf.override(resizeX, resizeY) : gf;
        // Disk caching is turned off, so each load decodes the file again.
        gf.crossFade().transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RotateTransformation(c, degreesForRotate)})
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Rotates the whole bitmap with a filtered matrix; the output size follows the rotated bounds,
     * so a 100x50 bitmap turned 90 degrees comes back 50x100.
     */
    private class RotateTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private float rotateAngle = 0.0f;

        public RotateTransformation(Context context, float rotateAngle) {
            super(context);
            this.rotateAngle = rotateAngle;
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                           Bitmap bitmap,
                           int outWidth,
                           int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateAngle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // The angle is part of the id so Glide keeps a separate cached result per rotation,
            // e.g. "rotate_90.0".
            return "rotate" + "_" + rotateAngle;
        }
    }
}
