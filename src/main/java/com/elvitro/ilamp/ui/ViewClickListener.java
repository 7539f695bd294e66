/*
 * Click listener that holds a BaseActivity and a MaterialDialog and, on each click, hands the
 * dialog and the clicked view to the activity's onLogoutConfirmed, leaving the activity to decide
 * what to do with the dialog.
 */
package com.elvitro.ilamp.ui;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class ViewClickListener implements View.OnClickListener
{
    private final BaseActivity owner;
    private final MaterialDialog model;

    private ViewClickListener(final BaseActivity owner, final MaterialDialog model)
    {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnClickListener create(final BaseActivity owner, final MaterialDialog model)
    {
        return new ViewClickListener(owner, model);
    }

    @Override
    public void onClick(final View view)
    {
        owner.onLogoutConfirmed(model, view);
    }
}
