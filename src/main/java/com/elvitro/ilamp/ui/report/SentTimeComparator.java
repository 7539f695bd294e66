/*
 * Supplies one shared Comparator that orders ChatMessageBean objects by handing each pair to
 * MessageHistoryLoader.compareBySentTime.
 */
package com.elvitro.ilamp.ui.report;

import com.elvitro.ilamp.ui.bean.ChatMessageBean;

import java.util.Comparator;

/**
 * Stateless singleton that delegates to HistoryMessagesCallback.compareMessages; both compared
 * elements must be ChatMessageBean.
 */
final class SentTimeComparator implements Comparator {
    /**
     * Created once when the class loads; the comparator holds no state, so getInstance can hand
     * the same object to every caller.
     */
    private static final SentTimeComparator INSTANCE = new SentTimeComparator();

    private SentTimeComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The sign of the result comes straight from compareBySentTime; an argument that is not a
        // ChatMessageBean throws ClassCastException here.
        return MessageHistoryLoader.compareBySentTime((ChatMessageBean)o1, (ChatMessageBean)o2);
    }
}
