/*
 * An Action1 that casts each emitted item to Integer and passes it to showLoginGuide on the
 * LogInActivity fixed by create.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class LogInCodeAction implements Action1 {
    private final LogInActivity activity;

    private LogInCodeAction(LogInActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LogInActivity activity) {
        return new LogInCodeAction(activity);
    }

    @Override
    public void call(final Object code) {
        this.activity.showLoginGuide((Integer) code);

    }
}
