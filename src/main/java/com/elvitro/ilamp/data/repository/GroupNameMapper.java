/*
 * Binds a typeId so that getGroupName can map the group list from listType to a name;
 * CategoryRepository.findGroupName compares each group's type with it and throws DataException
 * when none matches.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;

import java.util.List;

import rx.functions.Func1;

final class GroupNameMapper implements Func1<List<UniversalTypeGroup>, String> {
    private final int typeId;

    private GroupNameMapper(int typeId) { this.typeId = typeId; }

    public static Func1<List<UniversalTypeGroup>, String> of(int typeId) {
        return new GroupNameMapper(typeId);
    }

    @Override
    public String call(List<UniversalTypeGroup> types) { return CategoryRepository.findGroupName(typeId, types); }
}
