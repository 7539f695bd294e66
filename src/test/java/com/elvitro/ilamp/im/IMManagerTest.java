/*
 * Checks that IMManager.filterByTypes returns the conversations whose type is in the given array,
 * keeps their order, and leaves the input list unchanged.
 */
package com.elvitro.ilamp.im;

import static org.junit.Assert.assertEquals;

import com.elvitro.ilamp.im.model.IMConversation;
import com.elvitro.ilamp.im.model.IMConversationType;

import io.rong.imlib.model.Conversation;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class IMManagerTest {

    private static IMConversation conversation(Conversation.ConversationType type, String target) {
        // Wraps a platform Conversation with only the type and target id set; the other arguments
        // are null, 0 and false.
        return new IMConversation(new Conversation(type, target, null, 0, false));
    }

    @Test
    public void filterByTypesKeepsOnlyTheAskedTypes() {
        List all = Arrays.asList(
                conversation(Conversation.ConversationType.PRIVATE, "13800000001"),
                conversation(Conversation.ConversationType.GROUP, "g1"),
                conversation(Conversation.ConversationType.PRIVATE, "13800000002"));

        List privateOnly = IMManager.filterByTypes(new IMConversationType[]{IMConversationType.PRIVATE}, all);
        assertEquals(2, privateOnly.size());
        // Index 1 of the result is the second private conversation, so the group entry was dropped
        // and the order kept.
        assertEquals("13800000002", ((IMConversation) privateOnly.get(1)).getTargetId());
        // An empty type array matches nothing.
        assertEquals(0, IMManager.filterByTypes(new IMConversationType[0], all).size());
        // The source list still holds all three entries after both filter calls.
        assertEquals(3, all.size());
    }
}
