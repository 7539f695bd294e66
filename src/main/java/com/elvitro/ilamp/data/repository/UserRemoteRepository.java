/*
 * Provides the current user's friends as user profiles and looks up a single user, both by
 * delegating to FriendRepository. getRelationshipFriends reads the phone from the application
 * session, loads the friend list and maps it through FriendUsersMapper, which calls toFriendUsers
 * here.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.AppEnvironment;
import com.elvitro.ilamp.data.remote.ApiResponse;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 用户资料与关系朋友
 */
public final class UserRemoteRepository extends ResponseTransformers {

    private UserRemoteRepository() { }

    /**
     * 当前用户的全部好友资料，data 为 List&lt;ResultsUserBean&gt;
     */
    public static Observable<ApiResponse> getRelationshipFriends() {
        // The phone is read when the method is called; the cast fails if the app context is not an
        // ILampApplication.
        return FriendRepository.loadFriends(((ILampApplication) AppEnvironment.getAppContext()).getUserSession().getUserPhone())
                .map(FriendUsersMapper.getInstance());
    }

    static ApiResponse toFriendUsers(ResultsFriendMainBean friends) {
        List<ResultsUserBean> users = new ArrayList<>();
        // Keeps the friend order, adding the profile returned by getfPhone for each entry; an
        // empty friend list yields an ApiResponse with an empty list.
        for (ResultsFriendListBean friend : friends.getFriend()) {
            users.add(friend.getfPhone());
        }
        return new ApiResponse<>(users);
    }

    /**
     * 用户资料；IM 的用户编号即手机号
     */
    public static Observable<ResultsUserBean> getUserInfo(String userId) {
        return FriendRepository.findUser(userId);
    }
}
