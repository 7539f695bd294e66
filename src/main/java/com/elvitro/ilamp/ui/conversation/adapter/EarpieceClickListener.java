/*
 * Click listener for a conversation row's earpiece button: it keeps the adapter and voice file
 * path given to create and, on tap, calls onEarpiecePlayClick with both.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

final class EarpieceClickListener implements View.OnClickListener {

    private final String path;
    private final ConversationAdapter adapter;

    private EarpieceClickListener(ConversationAdapter adapter,String path) {
        this.adapter = adapter;
        this.path = path;
    }

    public static View.OnClickListener create(ConversationAdapter c,String path) {
        return new EarpieceClickListener(c,path);
    }

    @Override public void onClick(View v) {
        adapter.onEarpiecePlayClick(path,v);
    }

}
