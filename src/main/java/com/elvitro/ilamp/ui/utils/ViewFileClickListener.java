/*
 * Click listener that opens a player for the File captured at creation through
 * VideoPlayerUtils.openPlayer. It passes both the stored view and the clicked view, which need not
 * be the same.
 */
package com.elvitro.ilamp.ui.utils;

import android.view.View;

import java.io.File;

final class ViewFileClickListener implements View.OnClickListener {

	private final View view;

	private final File file;

	private ViewFileClickListener(final View view, final File file) {
		this.view = view;
		this.file = file;
	}

	public static View.OnClickListener create(final View view, final File file) {
		return new ViewFileClickListener(view, file);
	}

	@Override
	public void onClick(final View v) {
		VideoPlayerUtils.openPlayer(this.view, this.file, v);
	}
}
