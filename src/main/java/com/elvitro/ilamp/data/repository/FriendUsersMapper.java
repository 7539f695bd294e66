/*
 * Adapts UserRemoteRepository.toFriendUsers to an RxJava map function, turning a friend list
 * response into an ApiResponse of user profiles.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiResponse;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

import rx.functions.Func1;

/**
 * Stateless, so one shared instance is reused.
 */
final class FriendUsersMapper implements Func1<ResultsFriendMainBean, ApiResponse> {
    private static final FriendUsersMapper INSTANCE = new FriendUsersMapper();

    private FriendUsersMapper() { }

    public static Func1<ResultsFriendMainBean, ApiResponse> getInstance() { return INSTANCE; }

    /**
     * Delegates straight to toFriendUsers; an exception thrown there becomes an onError in the
     * stream.
     */
    @Override
    public ApiResponse call(ResultsFriendMainBean friends) { return UserRemoteRepository.toFriendUsers(friends); }
}
