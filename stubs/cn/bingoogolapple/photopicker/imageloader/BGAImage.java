/* Stand-in for BGAPhotoPicker's BGAImage (cn.bingoogolapple.photopicker.imageloader, not served): the choice of
 * image loader the picker shows its thumbnails with. */
package cn.bingoogolapple.photopicker.imageloader;

import android.widget.ImageView;


import java.io.File;

public class BGAImage {

    public enum ImageLoader {
        Glide {
            @Override
            public void display(ImageView imageView, String path, int size) {
                com.bumptech.glide.Glide.with(imageView.getContext()).load(new File(path))
                        .override(size, size).centerCrop().into(imageView);
            }
        };

        public abstract void display(ImageView imageView, String path, int size);
    }
}
