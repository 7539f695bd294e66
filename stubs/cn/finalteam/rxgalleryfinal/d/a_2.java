/* Stand-in for RxGalleryFinal's imageloader.AbsImageLoader (not served), obfuscated name as the callers use it. */
package cn.finalteam.rxgalleryfinal.d;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface a_2 {
    /** displayImage(context, path, imageView, defaultImage, config, resize, width, height, rotate) */
    void a(Object context, String path, ImageView imageView, Drawable defaultImage, Bitmap.Config config,
           boolean resize, int width, int height, int rotate);
}
