/*
 * RxJava 1 Action0 that createGroupIcon attaches with doOnSubscribe, so each subscription first
 * passes the captured member list to GroupIconUtils.ensureMembersPresent.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.util.List;

final class EmptyCheckAction implements rx.functions.Action0 {

	private final List<ResultsGroupMemberBean> members;

	private EmptyCheckAction(List<ResultsGroupMemberBean> members) {
		this.members = members;
	}

	public static rx.functions.Action0 create(List<ResultsGroupMemberBean> members) {
		return new EmptyCheckAction(members);
	}

	@Override
	public void call() {
		GroupIconUtils.ensureMembersPresent(this.members);
	}

}
