package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.GroupInfo;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

import java.util.List;

/**
 * Group endpoints whose key casing differs per call and must be kept as written. deleteGroup and
 * addToGroup send FriendPhone and GroupId. updateGroup and updateGroupPic send groupID,
 * updateGroupMember sends groupId, and saveGroup sends Phone. getGroups pages with pageNo and
 * pageSize, unlike the page key used by other lists. saveGroup's type is a primitive int and
 * cannot be null.
 */
public interface GroupApi {

    /**
     * 个人群列表、我的-群
     */
    @e_2
    @o(a = "group/getGroup")
    rx.d_2<ResponseWrapper<List<GroupInfo>>> getGroups(@c_2(a = "userPhone") String phone,
                                                       @c_2(a = "pageNo") int pageNo,
                                                       @c_2(a = "pageSize") int pageSize);

    /**
     * 退群\踢人接口
     */
    @e_2
    @o(a = "group/deleteGroup")
    rx.d_2<ResponseWrapper<String>> deleteGroup(@c_2(a = "FriendPhone") String FriendPhone,
                                                @c_2(a = "GroupId") String GroupId);

    /**
     * 更新组群昵称
     */
    @e_2
    @o(a = "group/updateGroup")
    rx.d_2<ResponseWrapper<String>> updateGroup(@c_2(a = "userPhone") String userPhone,
                                                @c_2(a = "groupID") String groupID,
                                                @c_2(a = "groupName") String groupName);

    /**
     * 创建群
     */
    @e_2
    @o(a = "group/save")
    rx.d_2<ResponseWrapper<ResultsGroupListBean>> saveGroup(@c_2(a = "Phone") String Phone,
                                                            @c_2(a = "name") String name,
                                                            @c_2(a = "FriendPhone") String FriendPhone,
                                                            @c_2(a = "type") int type,
                                                            @c_2(a = "invited") String invited);

    /**
     * 添加成员
     */
    @e_2
    @o(a = "group/add")
    rx.d_2<ResponseWrapper<String>> addToGroup(@c_2(a = "FriendPhone") String FriendPhone,
                                               @c_2(a = "GroupId") String GroupId);

    /**
     * 更新组群成员信息
     */
    @e_2
    @o(a = "group/updateMember")
    rx.d_2<ResponseWrapper<String>> updateGroupMember(@c_2(a = "userPhone") String userPhone,
                                                      @c_2(a = "groupId") String groupId,
                                                      @c_2(a = "remarks") String remarks);

    /**
     * 群头像更新
     */
    @e_2
    @o(a = "group/updateGroupPic")
    rx.d_2<ResponseWrapper<String>> updateGroupPic(@c_2(a = "userPhone") String userPhone,
                                                   @c_2(a = "groupID") String groupID,
                                                   @c_2(a = "url") String url);

}
