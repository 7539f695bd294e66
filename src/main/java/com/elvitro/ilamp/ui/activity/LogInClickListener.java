package com.elvitro.ilamp.ui.activity;

import a.a.a.a_2;

import android.view.View;

/**
 * Captures both the activity and the a_2 presenter and passes them, with the clicked view, to
 * onRegisterDialogClick.
 */
final class LogInClickListener implements View.OnClickListener {
    private final LogInActivity activity;
    private final a_2 presenter;

    private LogInClickListener(LogInActivity activity, a_2 presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public static View.OnClickListener create(LogInActivity activity, a_2 presenter) {
        return new LogInClickListener(activity, presenter);
    }

    @Override
    public void onClick(final View view) {
        this.activity.onRegisterDialogClick(this.presenter, view);

    }
}
