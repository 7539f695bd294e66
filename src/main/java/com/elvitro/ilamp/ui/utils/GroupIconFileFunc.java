/*
 * Shared stateless map function for getGroupIcon that turns a member list into the cached group
 * icon File from GroupIconUtils.findIconFile, or into null when no file with the expected name
 * exists.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.util.List;

final class GroupIconFileFunc implements rx.functions.Func1 {

	private static final GroupIconFileFunc INSTANCE;

	static {

		INSTANCE = new GroupIconFileFunc();
	}

	private GroupIconFileFunc() {
	}

	public static rx.functions.Func1 getInstance() {
		return GroupIconFileFunc.INSTANCE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object call(final Object o) {
		return GroupIconUtils.findIconFile((List<ResultsGroupMemberBean>) o);
	}
}
