/* Stand-in for Fresco's drawee.backends.pipeline.PipelineDraweeControllerBuilder (not served), obfuscated names as
 * the callers use them: setCallerContext = a(Object), setUri = a(Uri), setOldController = a(DraweeController),
 * setAutoPlayAnimations = b(boolean), setTapToRetryEnabled = a(boolean), setControllerListener = a(listener),
 * build = k(). */
package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.f.f_2;

public class PipelineDraweeControllerBuilder {

    private Object callerContext;
    private Uri uri;
    private DraweeController oldController;
    private boolean autoPlayAnimations;
    private boolean tapToRetryEnabled;
    private com.facebook.drawee.controller.b_2<? super f_2> listener;

    /** setCallerContext(callerContext) */
    public PipelineDraweeControllerBuilder a(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    /** setUri(uri) */
    public PipelineDraweeControllerBuilder a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** setOldController(controller): build() reuses it. */
    public PipelineDraweeControllerBuilder a(DraweeController oldController) {
        this.oldController = oldController;
        return this;
    }

    /** setAutoPlayAnimations(enabled) */
    public PipelineDraweeControllerBuilder b(boolean enabled) {
        this.autoPlayAnimations = enabled;
        return this;
    }

    /** setTapToRetryEnabled(enabled) */
    public PipelineDraweeControllerBuilder a(boolean enabled) {
        this.tapToRetryEnabled = enabled;
        return this;
    }

    /** setControllerListener(listener) */
    public PipelineDraweeControllerBuilder a(com.facebook.drawee.controller.b_2<? super f_2> listener) {
        this.listener = listener;
        return this;
    }

    /** build() */
    public DraweeController k() {
        // The stored callerContext never reaches the controller here, unlike Fresco, whose build
        // hands it to the controller along with the image request.
        DraweeController controller = oldController != null ? oldController : new DraweeController();
        controller.initialize(uri, listener, autoPlayAnimations, tapToRetryEnabled);
        return controller;
    }
}
