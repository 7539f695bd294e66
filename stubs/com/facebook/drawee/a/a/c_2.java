/* Stand-in for Fresco's drawee.backends.pipeline.Fresco (not served), obfuscated name as the callers use it:
 * newDraweeControllerBuilder() = a(). */
package com.facebook.drawee.a.a;

public class c_2 {

    /** newDraweeControllerBuilder() */
    public static PipelineDraweeControllerBuilder a() {
        return new PipelineDraweeControllerBuilder();
    }
}
