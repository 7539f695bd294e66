/* Stand-in for RxGalleryFinal's bean.MediaBean (not served): a picked image. getOriginalPath() = c(), the
 * obfuscated name the callers use. */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** getOriginalPath() */
    public String c() {
        return originalPath;
    }
}
