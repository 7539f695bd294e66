/* Stand-in for Fresco's imagepipeline.image.ImageInfo (not served), obfuscated name as the callers use it:
 * getWidth() = a(), getHeight() = b(). */
package com.facebook.imagepipeline.f;

public class f_2 {

    private final int width;
    private final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth() */
    public int a() {
        return width;
    }

    /** getHeight() */
    public int b() {
        return height;
    }
}
