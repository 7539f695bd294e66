/* Stand-in for RxGalleryFinal's rxbus.event.BaseResultEvent (not served), obfuscated name as the callers use it. */
package cn.finalteam.rxgalleryfinal.g.a;

public class a_2 {
}
