/*
 * First map step of createGroupIcon: turns the member list into the array of picture keys and, as
 * a side effect, appends the hashed file key to the shared StringBuffer.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.util.List;

final class GroupKeysFunc implements rx.functions.Func1 {

	private final StringBuffer buffer;

	private GroupKeysFunc(final StringBuffer buffer) {
		this.buffer = buffer;
	}

	public static rx.functions.Func1 create(final StringBuffer buffer) {
		return new GroupKeysFunc(buffer);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object call(final Object o) {
		return GroupIconUtils.headKeys(this.buffer,
				(List<ResultsGroupMemberBean>) o);
	}
}
