/*
 * Rx mapping step that keeps only the conversations whose type is in the array fixed at creation.
 * It delegates to IMManager.filterByTypes, which returns a new list and never alters its input.
 */
package com.elvitro.ilamp.im;

import com.elvitro.ilamp.im.model.IMConversationType;

import java.util.List;

import rx.functions.Func1;

final class TypeFilterFunc implements Func1<List, List> {

    private final IMConversationType[] types;

    private TypeFilterFunc(IMConversationType[] types) {
        this.types = types;
    }

    public static Func1 create(IMConversationType[] types) {
        return new TypeFilterFunc(types);
    }


    @Override
    public List call(List conversations) {
        return IMManager.filterByTypes(types, conversations);
    }

}
