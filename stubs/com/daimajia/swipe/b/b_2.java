/* Stand-in for AndroidSwipeLayout's interfaces.SwipeItemMangerInterface (not served), obfuscated name as the
 * callers use it. */
package com.daimajia.swipe.b;

public interface b_2 {
    void closeAllItems();
}
