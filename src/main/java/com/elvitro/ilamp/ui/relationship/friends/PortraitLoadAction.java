/*
 * Success callback tied to one RoundImageView. It casts the emitted value to File and passes it to
 * GroupListFragment.loadPortrait, which loads that file's URI into the view.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.io.File;

final class PortraitLoadAction implements rx.functions.Action1
{
    private final RoundImageView view;

    private PortraitLoadAction(RoundImageView view)
    {
        this.view = view;
    }

    public static rx.functions.Action1 create(RoundImageView view)
    {
        return new PortraitLoadAction(view);
    }

    @Override
    public void call(Object p1)
    {
        GroupListFragment.loadPortrait(view, (File) p1);
    }
}
