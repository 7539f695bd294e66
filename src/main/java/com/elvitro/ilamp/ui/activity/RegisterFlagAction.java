package com.elvitro.ilamp.ui.activity;

import b.a.a.a.b_2;

/**
 * Implements b_2 by forwarding the boolean given to a() to toggleTitleBar.
 */
final class RegisterFlagAction implements b_2 {
    private final RegisterActivity activity;

    private RegisterFlagAction(RegisterActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(RegisterActivity activity) {
        return new RegisterFlagAction(activity);
    }

    @Override
    public void a(final boolean state) {
        this.activity.toggleTitleBar(state);

    }
}
