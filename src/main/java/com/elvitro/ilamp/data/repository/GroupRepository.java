package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.api.GroupApi;
import com.elvitro.ilamp.data.remote.model.GroupInfo;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;

import java.io.File;
import java.util.List;

/**
 *群组操作
 */

public final class GroupRepository extends ResponseTransformers {

    private final static GroupApi api = ApiClient.getInstance().createService(GroupApi.class);

    public static rx.d_2<List<GroupInfo>> listGroups(String userid, int page, int pagesize) {
        return api.getGroups(userid, page, pagesize)
                .a(unwrapResponse())
                .a(applySchedulers());
    }

    public static rx.d_2<ResultsGroupListBean> createGroup(String idUserinfo, String userName, String image, int infoIndicator, String userPhone) {
        return api.saveGroup(idUserinfo, userName, image, infoIndicator, userPhone)
                .a(unwrapResponse())
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> joinGroup(String groupid, String userid, String idUserinfo) {
        return api.updateGroup(groupid, userid, idUserinfo)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> quitGroup(String groupid, String userid, String idUserinfo) {
        return api.updateGroupMember(groupid, userid, idUserinfo)
                .a(applySchedulers());
    }


    public static rx.d_2<ResponseWrapper<String>> renameGroup(String groupid, String groupname) {
        return api.deleteGroup(groupid, groupname)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> setGroupNotice(String parse, String fingerPoint) {
        return api.addToGroup(parse, fingerPoint)
                .a(applySchedulers());
    }

    public static rx.d_2<ResponseWrapper<String>> uploadGroupAvatar(String groupid, String userid, File file) {

        return rx.d_2.a(file)
                .c(GroupFileFunc.getInstance())
                .c(GroupStringsFunc.of(groupid, userid))
                .b(rx.schedulers.Schedulers.c());
    }

    static rx.d_2 toFileBody(File avatar) {
        return FileUploader.uploadValidatedFile(avatar);
    }

    static rx.d_2 modifyGroup(String parse, String pic, String file) {
        return api.updateGroupPic(parse, pic, file)
                .a(applySchedulers());
    }
}
