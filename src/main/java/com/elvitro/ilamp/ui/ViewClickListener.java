package com.elvitro.ilamp.ui;

import android.view.View;

import dialog.alert.builder.AlertDialogBuilder;

final class ViewClickListener implements View.OnClickListener
{
    private final BaseActivity owner;
    private final AlertDialogBuilder model;

    private ViewClickListener(final BaseActivity owner, final AlertDialogBuilder model)
    {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnClickListener create(final BaseActivity owner, final AlertDialogBuilder model)
    {
        return new ViewClickListener(owner, model);
    }

    @Override
    public void onClick(final View view)
    {
        owner.onLogoutConfirmed(model, view);
    }
}
