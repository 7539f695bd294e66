package com.elvitro.ilamp.ui.activity;

import a.a.a.a_2;

import android.view.View;

/**
 * Needs no activity reference: the captured a_2 and the view go to static onLoginDialogClick.
 */
final class LogInButtonClickListener implements View.OnClickListener {
    private final a_2 presenter;

    private LogInButtonClickListener(a_2 presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(a_2 presenter) {
        return new LogInButtonClickListener(presenter);
    }

    @Override
    public void onClick(final View view) {
        LogInActivity.onLoginDialogClick(this.presenter, view);

    }
}
