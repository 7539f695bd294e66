/*
 * Click listener for a received message's avatar: create stores the adapter and that row's
 * message, and a tap passes the message to openFriendInfo, which starts the friend info screen
 * keyed by it.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

import com.elvitro.ilamp.ui.bean.ChatMessageBean;

final class FriendHeadClickListener implements View.OnClickListener {

    private final ChatMessageBean message;
    private final ConversationAdapter adapter ;

    private FriendHeadClickListener(ConversationAdapter adapter,ChatMessageBean message) {
        this.adapter = adapter;
        this.message = message;
    }

    public static View.OnClickListener create(ConversationAdapter c,ChatMessageBean message) {
        return new FriendHeadClickListener(c,message);
    }

    @Override
    public void onClick(View v) {
        adapter.openFriendInfo(message,v);
    }
}
