package com.elvitro.ilamp.ui.activity;

import me.drakeet.materialdialog.MaterialDialog;

import android.view.View;

/**
 * Captures both the activity and the MaterialDialog presenter and passes them, with the clicked view, to
 * onRegisterDialogClick.
 */
final class LogInClickListener implements View.OnClickListener {
    private final LogInActivity activity;
    private final MaterialDialog presenter;

    private LogInClickListener(LogInActivity activity, MaterialDialog presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public static View.OnClickListener create(LogInActivity activity, MaterialDialog presenter) {
        return new LogInClickListener(activity, presenter);
    }

    @Override
    public void onClick(final View view) {
        this.activity.onRegisterDialogClick(this.presenter, view);

    }
}
