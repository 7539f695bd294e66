/*
 * Stateless singleton that maps a File to the observable from GroupRepository.uploadFile; it is
 * the first flatMap step of the group background upload chain.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.functions.Func1;

final class GroupFileFunc implements Func1<File, rx.Observable<String>> {

    private static final GroupFileFunc INSTANCE = new GroupFileFunc();

    private GroupFileFunc() {
        //do nothing
    }

    public static Func1<File, rx.Observable<String>> getInstance() {
        return INSTANCE;
    }

    @Override
    public rx.Observable<String> call(File file) {
        return GroupRepository.uploadFile(file);
    }
}
