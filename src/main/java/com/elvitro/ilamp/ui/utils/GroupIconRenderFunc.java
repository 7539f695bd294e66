/*
 * Last map step of createGroupIcon: takes the collected list of member bitmaps and renders them to
 * a PNG file named by the StringBuffer that GroupKeysFunc filled earlier in the same chain.
 */
package com.elvitro.ilamp.ui.utils;

import android.graphics.Bitmap;

import java.util.List;

final class GroupIconRenderFunc implements rx.functions.Func1 {

	private final StringBuffer buffer;

	private GroupIconRenderFunc(final StringBuffer buffer) {
		this.buffer = buffer;
	}

	public static rx.functions.Func1 create(final StringBuffer buffer) {
		return new GroupIconRenderFunc(buffer);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object call(final Object membersAdvanced) {
		return GroupIconUtils.renderIcon(this.buffer,
				(List<Bitmap>) membersAdvanced);
	}

}
