/*
 * Side effect holding a Context that is used with doOnNext after login. It saves and broadcasts
 * each received UserInfo through UserRepository.saveUserInfo, which can throw and fail the stream.
 */
package com.elvitro.ilamp.data.repository;

import android.content.Context;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class UserInfoAction implements Action1<UserInfo> {

    private final Context context;

    private UserInfoAction(Context context) {
        this.context = context;
    }

    public static Action1<UserInfo> create(Context context) {
        return new UserInfoAction(context);
    }

    @Override
    public void call(UserInfo userInfo) {
        UserRepository.saveUserInfo(context, userInfo);
    }

}
