/*
 * Retrofit service for the friends endpoints: listing and reading friends, friend requests,
 * refusals, memo updates, relation lookups, common friends and deletion. Every call is a
 * url-encoded form POST that names users by phone-number String fields and reads a
 * ResponseWrapper. getFriends and getFriend share the friends/getFriends path, and getFriend only
 * adds friendPhone. The phone parameters are all Strings, so the compiler does not check their
 * order at a call site, and several parameter names differ from the field they fill.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendscommonBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

/**
 * Where a parameter and its field differ: getFriend sends myPhone as userPhone and userPhone as
 * friendPhone; getCommonFriends sends phoneTo as userPhone and phone as friendPhone; findFriendOne
 * sends phoneFrom as myPone and phoneTo as userPhone. askToAddFriend and addFriend share sgin,
 * ship and channel, and addFriend adds remarks, sginFrom and shipFrom. updateFriendMemo sends its
 * status and flag fields as Strings. Any null argument is left out of the form, and
 * getRefusedRequests always sends its int page and pageSize.
 */
public interface FriendApi {

    /**
     *  我的，朋友首界面
     */
    @FormUrlEncoded
    @POST("friends/getFriends")
    rx.Observable<ResponseWrapper<ResultsFriendMainBean>> getFriends(@Field("userPhone")String userPhone);

    /**
     *  拒绝黑名单分页查询
     */
    @FormUrlEncoded
    @POST("friends/get_refuse")
    rx.Observable<ResponseWrapper<List<RequestAddFriendBean>>> getRefusedRequests(@Field("phone") String phone,
                                                                           @Field("page") int page,
                                                                           @Field("pageSize") int pageSize);

    /**
     * 朋友信息
     */
    @FormUrlEncoded
    @POST("friends/getFriends")
    rx.Observable<ResponseWrapper<ResultsFriendMainBean>> getFriend(@Field("userPhone") String myPhone, @Field("friendPhone") String userPhone);

    /**
     * 请求添加朋友
     */
    @FormUrlEncoded
    @POST("friends/askToAddFriends")
    rx.Observable<ResponseWrapper<String>> askToAddFriend(@Field("userPhone") String userPhone,
                                                            @Field("friendPhone") String friendPhone,
                                                            @Field("sgin") String sgin,
                                                            @Field("ship") String ship,
                                                            @Field("content") String content,
                                                            @Field("channel") String channel);

    /**
     *  添加朋友
     */
    @FormUrlEncoded
    @POST("friends/addFriends")
    rx.Observable<ResponseWrapper<String>> addFriend(@Field("userPhone") String userPhone,
                                              @Field("friendPhone") String friendPhone,
                                              @Field("remarks") String remarks,
                                              @Field("sgin") String sgin,
                                              @Field("ship") String ship,
                                              @Field("channel") String channel,
                                              @Field("sginFrom") String sginFrom,
                                              @Field("shipFrom") String shipFrom);
    /**
     * 更新好友信息
     */
    @FormUrlEncoded
    @POST("friends/updatememo")
    rx.Observable<ResponseWrapper<String>> updateFriendMemo(@Field("userPhone") String userPhone,
                                                     @Field("friendPhone") String friendPhone,
                                                     @Field("remarks") String remarks,
                                                     @Field("status") String status,
                                                     @Field("ignores") String ignores,
                                                     @Field("sgin") String sgin,
                                                     @Field("ship") String ship,
                                                     @Field("isDisturb") String isDisturb,
                                                     @Field("isEspecially") String isEspecially,
                                                     @Field("isSecrecy") String isSecrecy);

    /**
     * (指定朋友)查询朋友关系网络接口
     */
    @FormUrlEncoded
    @POST("friends/findFriends")
    rx.Observable<ResponseWrapper<ResultsFriendMainBean>> findFriends(@Field("userPhone") String userPhone);

    /**
     * 共同好友
     */
    @FormUrlEncoded
    @POST("friends/getFriendscommon")
    rx.Observable<ResponseWrapper<List<ResultsFriendscommonBean>>> getCommonFriends(@Field("userPhone") String phoneTo,
                                                                     @Field("friendPhone") String phone);

    /**
     *(一步式查询)查询朋友关系网络接口
     */
    @FormUrlEncoded
    @POST("friends/findFriendsOne")
    rx.Observable<ResponseWrapper<ResultsFriendMainBean>> findFriendOne(@Field("myPone") String phoneFrom,
                                                                 @Field("userPhone") String phoneTo);

    /**
     * 删除朋友
     */
    @FormUrlEncoded
    @POST("friends/delFriends")
    rx.Observable<ResponseWrapper<String>> deleteFriend(@Field("userPhone") String userPhone,
                                                 @Field("friendPhone") String friendPhone);

}
