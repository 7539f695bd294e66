/*
 * Binds a typeId so that getTypeName can map listType's groups to a name; findTypeName searches
 * every type inside every group and throws DataException when no id matches.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;

import java.util.List;

import rx.functions.Func1;

final class TypeNameMapper implements Func1<List<UniversalTypeGroup>, String> {
    private final int typeId;

    private TypeNameMapper(int typeId) { this.typeId = typeId; }

    public static Func1<List<UniversalTypeGroup>, String> of(int typeId) {
        return new TypeNameMapper(typeId);
    }

    @Override
    public String call(List<UniversalTypeGroup> categories) { return CategoryRepository.findTypeName(typeId, categories); }
}
