/*
 * Function that captures a user phone and a group id when it is built. For each uploaded URL it
 * receives, it calls GroupRepository.updateGroupBackground with all three values, and of() builds
 * a fresh instance for each upload chain.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Func1;

final class GroupStringsFunc implements Func1<String, rx.Observable<ResponseWrapper<String>>> {

    private final String userPhone;
    private final String groupId;

    private GroupStringsFunc(String userPhone, String groupId) {
        this.userPhone = userPhone;
        this.groupId = groupId;
    }

    public static Func1<String, rx.Observable<ResponseWrapper<String>>> of(String userPhone, String groupId) {
        return new GroupStringsFunc(userPhone, groupId);
    }

    @Override
    public rx.Observable<ResponseWrapper<String>> call(String url) {
        return GroupRepository.updateGroupBackground(this.userPhone, this.groupId, url);
    }

}
