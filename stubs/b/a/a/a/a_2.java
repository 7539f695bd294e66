/* Stand-in for KeyboardVisibilityEvent's KeyboardVisibilityEvent (net.yslibrary.android.keyboardvisibilityevent,
 * not served), obfuscated name as the callers use it: setEventListener(activity, listener) = a(activity, listener).
 * On each global layout of the activity's content it compares the window's visible frame with the root view's
 * height, and reports when the keyboard is shown or hidden. */
package b.a.a.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class a_2 {

    /** A covered part of the screen taller than this share counts as the keyboard. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    /** setEventListener(activity, listener) */
    public static void a(Activity activity, final b_2 listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                content.getWindowVisibleDisplayFrame(frame);
                int screenHeight = content.getRootView().getHeight();
                boolean isOpen = screenHeight - frame.bottom > screenHeight * KEYBOARD_MIN_SHARE;
                if (isOpen != wasOpen) {
                    wasOpen = isOpen;
                    listener.a(isOpen);
                }
            }
        });
    }
}
