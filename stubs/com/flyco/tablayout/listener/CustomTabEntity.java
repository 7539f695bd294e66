/* Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener, not served); b()/c() are the
 * obfuscated names the callers implement. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** getTabSelectedIcon(): drawable id, 0 for none */
    int b();

    /** getTabUnselectedIcon(): drawable id, 0 for none */
    int c();
}
