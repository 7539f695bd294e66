/* Stand-in for Fresco's drawee.view.AspectRatioMeasure (not served), obfuscated names as the callers use them:
 * a_3 = Spec, with the measure specs a = width, b = height. */
package com.facebook.drawee.d;

public class a_2 {

    /** Spec */
    public static class a_3 {
        /** width */
        public int a;
        /** height */
        public int b;
    }
}
