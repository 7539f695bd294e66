/*
 * Shared Rx filter predicate that decides, through IMManager.isValid, whether a list published on
 * RxBus passes into a getConversations stream.
 */
package com.elvitro.ilamp.im;

import java.util.List;

import rx.functions.Func1;

final class ValidateListFunc implements Func1<List, Boolean> {

    private static final ValidateListFunc INSTANCE = new ValidateListFunc();

    private ValidateListFunc() {
    }

    public static Func1<List, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(List list) {
        return IMManager.isValid(list);
    }
}
