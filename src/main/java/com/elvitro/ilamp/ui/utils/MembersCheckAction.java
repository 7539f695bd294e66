/*
 * RxJava 1 Action0 that getGroupIcon attaches with doOnSubscribe, so each subscription first
 * passes the captured member list to GroupIconUtils.ensureMembers.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.util.List;

final class MembersCheckAction implements rx.functions.Action0 {

	private final List<ResultsGroupMemberBean> members;

	private MembersCheckAction(List<ResultsGroupMemberBean> members) {
		this.members = members;
	}

	public static rx.functions.Action0 create(List<ResultsGroupMemberBean> members) {
		return new MembersCheckAction(members);
	}

	@Override
	public void call() {
		GroupIconUtils.ensureMembers(this.members);
	}
}
