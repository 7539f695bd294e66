/*
 * Returns an rx Observable of path strings from a library call chain that is set up with
 * GlideImageLoader and whose results are mapped through extractPath.
 */
package com.elvitro.ilamp.ui.helper;

import android.content.Context;

public class GalleryPicker {
  public static rx.Observable<String> getGalleryPaths(Context context) {
    return cn.finalteam.rxgalleryfinal.c_2.a(context).a().b().a(GlideImageLoader.class).c()
        .map(galleryItem -> GalleryPicker.extractPath((cn.finalteam.rxgalleryfinal.g.a.a_2) galleryItem));
  }

  /**
   * An item of any other runtime type throws ClassCastException.
   */
  static String extractPath(cn.finalteam.rxgalleryfinal.g.a.a_2 item) {
    return ((cn.finalteam.rxgalleryfinal.g.a.e_2) item).a().c();
  }
}
