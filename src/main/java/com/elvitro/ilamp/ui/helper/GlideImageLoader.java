package com.elvitro.ilamp.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideImageLoader implements cn.finalteam.rxgalleryfinal.d.a_2 {
    @Override
    public void a(Object context, String imagePath, ImageView imageView, Drawable defaultImage, Bitmap.Config config,
                                boolean resize, int resizeX, int resizeY, int degreesForRotate) {
        Context c = (Context) context;
        com.bumptech.glide.c_2<File> gf = g_2.b(c).a(new File(imagePath)).a(defaultImage);
        gf = resize ? gf.a(resizeX, resizeY) : gf;
        gf.c().a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new RotateTransformation(c, degreesForRotate)})
                .a(DiskCacheStrategy.NONE).a(imageView);
    }

    private class RotateTransformation extends com.bumptech.glide.load.resource.bitmap.d_2 {
        private float rotateAngle = 0.0f;

        public RotateTransformation(Context context, float rotateAngle) {
            super(context);
            this.rotateAngle = rotateAngle;
        }

        @Override
        protected Bitmap a(com.bumptech.glide.load.engine.a.c_2 bitmapPool,
                           Bitmap bitmap,
                           int outWidth,
                           int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateAngle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public String a() {
            return "rotate" + "_" + rotateAngle;
        }
    }
}
