/*
 * Group management calls against GroupApi, each applying the shared schedulers. Listing and
 * creation unwrap the payload, and the remaining calls return the raw ResponseWrapper. Changing a
 * group background takes two remote steps: the file is uploaded to obtain a URL, and
 * GroupStringsFunc then sends that URL to updateGroupPic together with the phone and the group id.
 */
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

    public static rx.Observable<List<GroupInfo>> listGroups(String userid, int page, int pagesize) {
        return api.getGroups(userid, page, pagesize)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    /**
     * memberPhones arrives as one String and is forwarded unchanged, as it is in addGroupMembers.
     */
    public static rx.Observable<ResultsGroupListBean> createGroup(String creatorPhone, String name, String memberPhones, int type, String invited) {
        return api.saveGroup(creatorPhone, name, memberPhones, type, invited)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> renameGroup(String userPhone, String groupId, String groupName) {
        return api.updateGroup(userPhone, groupId, groupName)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> setMemberNickname(String userPhone, String groupId, String nickname) {
        return api.updateGroupMember(userPhone, groupId, nickname)
                .compose(applySchedulers());
    }


    /**
     * Forwards to api.deleteGroup with the member phone first and the group id second.
     */
    public static rx.Observable<ResponseWrapper<String>> removeGroupMember(String memberPhone, String groupId) {
        return api.deleteGroup(memberPhone, groupId)
                .compose(applySchedulers());
    }

    public static rx.Observable<ResponseWrapper<String>> addGroupMembers(String memberPhones, String groupId) {
        return api.addToGroup(memberPhones, groupId)
                .compose(applySchedulers());
    }

    /**
     * Nothing runs until subscription, and then it runs on io. An upload error stops the chain, so
     * updateGroupPic is only called after a URL has been emitted.
     */
    public static rx.Observable<ResponseWrapper<String>> uploadGroupBackground(String userPhone, String groupId, File file) {

        return rx.Observable.just(file)
                .flatMap(GroupFileFunc.getInstance())
                .flatMap(GroupStringsFunc.of(userPhone, groupId))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    static rx.Observable uploadFile(File avatar) {
        return FileUploader.uploadValidatedFile(avatar);
    }

    /**
     * The raw Observable lets GroupStringsFunc return it as Observable<ResponseWrapper<String>>
     * through an unchecked conversion.
     */
    static rx.Observable updateGroupBackground(String userPhone, String groupId, String url) {
        return api.updateGroupPic(userPhone, groupId, url)
                .compose(applySchedulers());
    }
}
