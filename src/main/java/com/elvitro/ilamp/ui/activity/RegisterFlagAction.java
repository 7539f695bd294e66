/*
 * Holds one RegisterActivity and is handed out only through create, typed as the library's
 * listener interface, so callers never refer to this class directly.
 */
package com.elvitro.ilamp.ui.activity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Implements KeyboardVisibilityEventListener by forwarding the boolean given to onVisibilityChanged() to
 * toggleTitleBar.
 */
final class RegisterFlagAction implements KeyboardVisibilityEventListener {
    private final RegisterActivity activity;

    private RegisterFlagAction(RegisterActivity activity) {
        this.activity = activity;
    }

    public static KeyboardVisibilityEventListener create(RegisterActivity activity) {
        return new RegisterFlagAction(activity);
    }

    @Override
    public void onVisibilityChanged(final boolean state) {
        this.activity.toggleTitleBar(state);

    }
}
