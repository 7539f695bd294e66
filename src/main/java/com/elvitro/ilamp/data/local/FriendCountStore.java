/*
 * Writes the count under the friend_count preference key; nothing here reads it back.
 */
package com.elvitro.ilamp.data.local;

import com.elvitro.ilamp.data.prefs.PreferenceStore;

/**
 * 好友数量，保存在偏好设置里
 */
public class FriendCountStore {

    private static final String KEY_FRIEND_COUNT = "friend_count";

    public static void saveCount(int count) {
        PreferenceStore.putValue(KEY_FRIEND_COUNT, count);
    }
}
