/*
 * A click listener that holds a MaterialDialog and, on each click, calls the static
 * LogInActivity.onLoginDialogClick with that dialog and the clicked view, so it keeps no activity
 * reference.
 */
package com.elvitro.ilamp.ui.activity;

import me.drakeet.materialdialog.MaterialDialog;

import android.view.View;

final class LogInButtonClickListener implements View.OnClickListener {
    private final MaterialDialog presenter;

    private LogInButtonClickListener(MaterialDialog presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(MaterialDialog presenter) {
        return new LogInButtonClickListener(presenter);
    }

    @Override
    public void onClick(final View view) {
        LogInActivity.onLoginDialogClick(this.presenter, view);

    }
}
