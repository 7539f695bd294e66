/* Stand-in for AndroidSwipeLayout's interfaces.SwipeAdapterInterface (not served), obfuscated name as the callers
 * use it. */
package com.daimajia.swipe.b;

public interface a_2 {
    /** getSwipeLayoutResourceId(position): id of the row's SwipeLayout. */
    int c(int position);
}
