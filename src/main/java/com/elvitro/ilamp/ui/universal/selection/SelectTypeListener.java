/*
 * Pairs the callbacks ServiceTypeView uses. onGroupSelected fires when its group opens.
 * onTypesSelected fires when the group opens and after each accepted type change, and gets the
 * view's own selection list, not a copy.
 */
package com.elvitro.ilamp.ui.universal.selection;

import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;

import java.util.List;

/**
 * 选择类型事件
 */
public interface SelectTypeListener {
    void onGroupSelected(UniversalTypeGroup typeGroup);

    void onTypesSelected(List<UniversalType> types);
}
