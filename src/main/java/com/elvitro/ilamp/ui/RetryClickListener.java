/*
 * Turns a state view's retry click into a call to the owning fragment's onRetry hook;
 * StatefulFragment installs it on its overlay.
 */
package com.elvitro.ilamp.ui;

import com.github.nukc.stateview.StateView;

final class RetryClickListener implements StateView.OnRetryClickListener
{
    private final StatefulFragment owner;

    private RetryClickListener(final StatefulFragment owner)
    {
        this.owner = owner;
    }

    public static StateView.OnRetryClickListener create(final StatefulFragment owner)
    {
        return new RetryClickListener(owner);
    }

    @Override
    public void onRetryClick()
    {
        owner.onRetry();
    }
}
