/*
 * Raw Comparator over ChatMessageBean objects that delegates to
 * MessageHistoryLoader.compareBySentTime. It holds no state, so getInstance() returns one shared
 * instance to every caller.
 */
package com.elvitro.ilamp.ui.report;

import com.elvitro.ilamp.ui.bean.ChatMessageBean;

import java.util.Comparator;

final class TimeOrderComparator implements Comparator {
    private static final TimeOrderComparator INSTANCE = new TimeOrderComparator();

    private TimeOrderComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return MessageHistoryLoader.compareBySentTime((ChatMessageBean)o1, (ChatMessageBean)o2);
    }
}
