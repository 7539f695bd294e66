/*
 * Rx callback bound to one avatar view that passes each emitted File to
 * ConversationAdapter.loadHeadImage, which loads it into that view from a file Uri.
 */
package com.elvitro.ilamp.ui.adapter;

import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.io.File;

import rx.functions.Action1;

final class HeadImageSubscriber implements Action1
{
    private final RoundImageView view;

    private HeadImageSubscriber(final RoundImageView view)
    {
        this.view = view;
    }

    public static Action1 create(final RoundImageView view)
    {
        return new HeadImageSubscriber(view);
    }

    @Override
    public void call(final Object object)
    {
        ConversationAdapter.loadHeadImage(view, (File) object);
    }
}
