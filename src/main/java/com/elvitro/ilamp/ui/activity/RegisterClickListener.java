/*
 * A click listener that passes the clicked view to RegisterActivity.verifyCode; the activity
 * reference is fixed when create builds the instance.
 */
package com.elvitro.ilamp.ui.activity;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    private RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterActivity activity) {
        return new RegisterClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        this.activity.verifyCode(view);

    }
}
