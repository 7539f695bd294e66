/*
 * Answers whether a phone number is a friend by passing each check to a FriendDao built from the
 * given Context.
 */
package com.elvitro.ilamp.ui.friend;

import android.content.Context;

import com.elvitro.ilamp.ui.db.FriendDao;

/**
 * 好友关系：根据本地好友表判断某个手机号是否为好友
 */
public class FriendRelations {

    private final FriendDao friendDao;

    public FriendRelations(Context context) {
        friendDao = new FriendDao(context);
    }

    public boolean isFriend(String phone) {
        return friendDao.hasFriend(phone);
    }
}
