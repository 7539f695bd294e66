/* Stand-in for RxGalleryFinal's rxbus.event.ImageRadioResultEvent (not served), obfuscated name as the callers use
 * it: the one image picked. getResult() = a(). */
package cn.finalteam.rxgalleryfinal.g.a;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class e_2 extends a_2 {

    private final MediaBean result;

    public e_2(MediaBean result) {
        this.result = result;
    }

    /** getResult() */
    public MediaBean a() {
        return result;
    }
}
