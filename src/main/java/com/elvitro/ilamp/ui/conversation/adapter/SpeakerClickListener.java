/*
 * Speaker button listener for conversation rows: create keeps the adapter and the voice path, and
 * each tap calls onSpeakerPlayClick, which turns on the speakerphone and then plays it.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

final class SpeakerClickListener implements View.OnClickListener {

    private final String path;
    private final ConversationAdapter adapter;

    private SpeakerClickListener(ConversationAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    public static View.OnClickListener create(ConversationAdapter c, String path) {
        return new SpeakerClickListener(c, path);
    }

    @Override
    public void onClick(View view) {
        adapter.onSpeakerPlayClick(path, view);
    }
}
