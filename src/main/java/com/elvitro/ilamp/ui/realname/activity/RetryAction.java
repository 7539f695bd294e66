/*
 * A no-argument Action0 that calls the activity's reload each time it runs. It keeps the activity
 * it was created with.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action0;

final class RetryAction implements Action0
{
    private final CertifiedActivity activity;

    private RetryAction(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action0 create(CertifiedActivity activity) {

        return new RetryAction(activity);
    }

    @Override
    public void call() {

        activity.reload();
    }
}
