package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendscommonBean;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

import java.util.List;

/**
 * Friend endpoints keyed by phone-number strings. getFriends and getFriend post to the same path,
 * and getFriend also sends friendPhone. findFriendOne sends the caller's phone under the key
 * myPone and the target under userPhone. getCommonFriends sends phoneTo as userPhone and phone as
 * friendPhone, so argument order matters. getRefusedRequests pages with page and pageSize.
 * askToAddFriend, addFriend and updateFriendMemo all carry sgin and ship, and addFriend also sends
 * sginFrom and shipFrom. updateFriendMemo takes every flag as a String, so the caller decides how
 * status, ignores, isDisturb, isEspecially and isSecrecy are written. Keys must stay exactly as
 * spelled.
 */
public interface FriendApi {

    /**
     *  我的，朋友首界面
     */
    @e_2
    @o(a = "friends/getFriends")
    rx.d_2<ResponseWrapper<ResultsFriendMainBean>> getFriends(@c_2(a = "userPhone")String userPhone);

    /**
     *  拒绝黑名单分页查询
     */
    @e_2
    @o(a = "friends/get_refuse")
    rx.d_2<ResponseWrapper<List<RequestAddFriendBean>>> getRefusedRequests(@c_2(a = "phone") String phone,
                                                                           @c_2(a = "page") int page,
                                                                           @c_2(a = "pageSize") int pageSize);

    /**
     * 朋友信息
     */
    @e_2
    @o(a = "friends/getFriends")
    rx.d_2<ResponseWrapper<ResultsFriendMainBean>> getFriend(@c_2(a = "userPhone") String myPhone, @c_2(a = "friendPhone") String userPhone);

    /**
     * 请求添加朋友
     */
    @e_2
    @o(a = "friends/askToAddFriends")
    rx.d_2<ResponseWrapper<String>> askToAddFriend(@c_2(a = "userPhone") String userPhone,
                                                            @c_2(a = "friendPhone") String friendPhone,
                                                            @c_2(a = "sgin") String sgin,
                                                            @c_2(a = "ship") String ship,
                                                            @c_2(a = "content") String content,
                                                            @c_2(a = "channel") String channel);

    /**
     *  添加朋友
     */
    @e_2
    @o(a = "friends/addFriends")
    rx.d_2<ResponseWrapper<String>> addFriend(@c_2(a = "userPhone") String userPhone,
                                              @c_2(a = "friendPhone") String friendPhone,
                                              @c_2(a = "remarks") String remarks,
                                              @c_2(a = "sgin") String sgin,
                                              @c_2(a = "ship") String ship,
                                              @c_2(a = "channel") String channel,
                                              @c_2(a = "sginFrom") String sginFrom,
                                              @c_2(a = "shipFrom") String shipFrom);
    /**
     * 更新好友信息
     */
    @e_2
    @o(a = "friends/updatememo")
    rx.d_2<ResponseWrapper<String>> updateFriendMemo(@c_2(a = "userPhone") String userPhone,
                                                     @c_2(a = "friendPhone") String friendPhone,
                                                     @c_2(a = "remarks") String remarks,
                                                     @c_2(a = "status") String status,
                                                     @c_2(a = "ignores") String ignores,
                                                     @c_2(a = "sgin") String sgin,
                                                     @c_2(a = "ship") String ship,
                                                     @c_2(a = "isDisturb") String isDisturb,
                                                     @c_2(a = "isEspecially") String isEspecially,
                                                     @c_2(a = "isSecrecy") String isSecrecy);

    /**
     * (指定朋友)查询朋友关系网络接口
     */
    @e_2
    @o(a = "friends/findFriends")
    rx.d_2<ResponseWrapper<ResultsFriendMainBean>> findFriends(@c_2(a = "userPhone") String userPhone);

    /**
     * 共同好友
     */
    @e_2
    @o(a = "friends/getFriendscommon")
    rx.d_2<ResponseWrapper<List<ResultsFriendscommonBean>>> getCommonFriends(@c_2(a = "userPhone") String phoneTo,
                                                                     @c_2(a = "friendPhone") String phone);

    /**
     *(一步式查询)查询朋友关系网络接口
     */
    @e_2
    @o(a = "friends/findFriendsOne")
    rx.d_2<ResponseWrapper<ResultsFriendMainBean>> findFriendOne(@c_2(a = "myPone") String phoneFrom,
                                                                 @c_2(a = "userPhone") String phoneTo);

    /**
     * 删除朋友
     */
    @e_2
    @o(a = "friends/delFriends")
    rx.d_2<ResponseWrapper<String>> deleteFriend(@c_2(a = "userPhone") String userPhone,
                                                 @c_2(a = "friendPhone") String friendPhone);

}
