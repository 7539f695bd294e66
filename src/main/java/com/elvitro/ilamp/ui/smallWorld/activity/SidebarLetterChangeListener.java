/*
 * Receives letter changes from a RelationshipSidebar and only logs each letter through
 * InviteFriendActivity.logMessage. The listener holds no state, so one eagerly created instance is
 * shared.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import com.elvitro.ilamp.ui.widget.RelationshipSidebar;

final class SidebarLetterChangeListener implements RelationshipSidebar.OnLetterChangeListener {

    private static final SidebarLetterChangeListener instance = new SidebarLetterChangeListener();

    private SidebarLetterChangeListener() {
    }

    public static RelationshipSidebar.OnLetterChangeListener getInstance() {
        return instance;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Nothing here touches the friend list; the touched letter is only written to the log.
        InviteFriendActivity.logMessage(letter);
    }
}
