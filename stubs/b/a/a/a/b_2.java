/* Stand-in for KeyboardVisibilityEvent's KeyboardVisibilityEventListener (net.yslibrary.android.
 * keyboardvisibilityevent, not served), obfuscated name as the callers use it. */
package b.a.a.a;

public interface b_2 {
    /** onVisibilityChanged(isOpen) */
    void a(boolean isOpen);
}
