/* Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener, not served); a/b are the
 * obfuscated names the callers implement. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** onTabSelect(position) */
    void a(int position);

    /** onTabReselect(position) */
    void b(int position);
}
