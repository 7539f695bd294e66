package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Func1;

final class GroupStringsFunc implements Func1<String, rx.Observable<ResponseWrapper<String>>> {

    private final String groupId;
    private final String userId;

    private GroupStringsFunc(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public static Func1<String, rx.Observable<ResponseWrapper<String>>> of(String groupId, String userId) {
        return new GroupStringsFunc(groupId, userId);
    }

    @Override
    public rx.Observable<ResponseWrapper<String>> call(String url) {
        return GroupRepository.modifyGroup(this.groupId, this.userId, url);
    }

}
