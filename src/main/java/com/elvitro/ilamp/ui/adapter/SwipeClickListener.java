/*
 * Click listener for the body of one conversation row: it keeps the adapter and the row's holder
 * and forwards each click to onItemClick, which reads the holder's layout position only at click
 * time.
 */
package com.elvitro.ilamp.ui.adapter;

import android.view.View;

final class SwipeClickListener implements View.OnClickListener
{
    private final ConversationAdapter adapter;
    private final com.a.a.a.a.b_2 holder;

    private SwipeClickListener(final ConversationAdapter adapter, final com.a.a.a.a.b_2 holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(final ConversationAdapter adapter, final com.a.a.a.a.b_2 holder)
    {
        return new SwipeClickListener(adapter, holder);
    }

    @Override
    public void onClick(final View view)
    {
        adapter.onItemClick(holder, view);
    }
}
