/*
 * Listener on the user's own avatar in sent rows; it holds only the adapter, and each tap calls
 * openWorld, which starts ILampWorldActivity.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

final class WorldClickListener implements View.OnClickListener {


    private final ConversationAdapter adapter ;

    private WorldClickListener(ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(ConversationAdapter c) {
        return new WorldClickListener(c);
    }

    @Override
    public void onClick(View v) {
        adapter.openWorld(v);
    }
}
