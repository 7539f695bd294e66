/*
 * Retrofit service for group endpoints: listing the user's groups page by page, creating groups,
 * adding and removing members, and updating a group name, a member remark or the group picture.
 * Each call is a url-encoded form POST read into a ResponseWrapper. saveGroup returns a
 * ResultsGroupListBean, getGroups a list of GroupInfo, and the rest a String.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.GroupInfo;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

/**
 * Retrofit sends each field name exactly as written, so the mixed forms FriendPhone, GroupId,
 * groupID, groupId and Phone are part of the request, and changing their case changes what is
 * sent. The int arguments pageNo, pageSize and type are always sent, while a null String is left
 * out. deleteGroup and addToGroup take the same two fields and differ only in path.
 */
public interface GroupApi {

    /**
     * 个人群列表、我的-群
     */
    @FormUrlEncoded
    @POST("group/getGroup")
    rx.Observable<ResponseWrapper<List<GroupInfo>>> getGroups(@Field("userPhone") String phone,
                                                       @Field("pageNo") int pageNo,
                                                       @Field("pageSize") int pageSize);

    /**
     * 退群\踢人接口
     */
    @FormUrlEncoded
    @POST("group/deleteGroup")
    rx.Observable<ResponseWrapper<String>> deleteGroup(@Field("FriendPhone") String FriendPhone,
                                                @Field("GroupId") String GroupId);

    /**
     * 更新组群昵称
     */
    @FormUrlEncoded
    @POST("group/updateGroup")
    rx.Observable<ResponseWrapper<String>> updateGroup(@Field("userPhone") String userPhone,
                                                @Field("groupID") String groupID,
                                                @Field("groupName") String groupName);

    /**
     * 创建群
     */
    @FormUrlEncoded
    @POST("group/save")
    rx.Observable<ResponseWrapper<ResultsGroupListBean>> saveGroup(@Field("Phone") String Phone,
                                                            @Field("name") String name,
                                                            @Field("FriendPhone") String FriendPhone,
                                                            @Field("type") int type,
                                                            @Field("invited") String invited);

    /**
     * 添加成员
     */
    @FormUrlEncoded
    @POST("group/add")
    rx.Observable<ResponseWrapper<String>> addToGroup(@Field("FriendPhone") String FriendPhone,
                                               @Field("GroupId") String GroupId);

    /**
     * 更新组群成员信息
     */
    @FormUrlEncoded
    @POST("group/updateMember")
    rx.Observable<ResponseWrapper<String>> updateGroupMember(@Field("userPhone") String userPhone,
                                                      @Field("groupId") String groupId,
                                                      @Field("remarks") String remarks);

    /**
     * 群头像更新
     */
    @FormUrlEncoded
    @POST("group/updateGroupPic")
    rx.Observable<ResponseWrapper<String>> updateGroupPic(@Field("userPhone") String userPhone,
                                                   @Field("groupID") String groupID,
                                                   @Field("url") String url);

}
