/* Stand-in for Fresco's drawee.controller.BaseControllerListener (not served), obfuscated names as the callers
 * override them; every callback does nothing here. */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class b_2<INFO> {

    /** onFinalImageSet(id, imageInfo, animatable) */
    public void a(String id, INFO imageInfo, Animatable animatable) {
    }

    /** onIntermediateImageSet(id, imageInfo) */
    public void a(String id, INFO imageInfo) {
    }

    /** onIntermediateImageFailed(id, throwable) */
    public void b(String id, Throwable throwable) {
    }

    /** onFailure(id, throwable) */
    public void a(String id, Throwable throwable) {
    }
}
