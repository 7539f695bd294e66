/*
 * Reads the outcome of a recording from the Intent returned to the host: the bundle under
 * "qupai.edit.result" holds a video path, an array of thumbnail paths and a duration. The two file
 * getters return a File only when the path is non-empty and names an existing regular file,
 * otherwise null.
 */
package com.c.a.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class RecordResult {

	/**
	 * Fetched once in the constructor; each getter reads its key from this bundle on every call.
	 */
	private final Bundle extras;

	public RecordResult(Intent data) {
		extras = data.getBundleExtra("qupai.edit.result");
	}

	@Override
	public String toString() {
		// Builds its text by calling the getters, so each call checks the file system again.
		return "RecordResult{" +
				"videoFile=" + getVideoFile() +
				", thumbnailFile=" + getThumbnailFile() +
				", duration=" + getDuration() +
				'}';
	}

	/**
	 * The existence check runs on every call, so a file deleted after recording makes this return
	 * null.
	 */
	public File getVideoFile() {
		String filePath = extras.getString("path");
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				return file;
			}
		}
		return null;
	}

	public File getThumbnailFile() {
		// Only the first path is used, which matches the single thumbnail requested in
		// RecordManager.configure.
		String[] thumbnailArr = extras.getStringArray("thumbnail");
		if (thumbnailArr != null && thumbnailArr.length > 0) {
			String filePath = thumbnailArr[0];
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					return file;
				}
			}
		}
		return null;
	}

	public long getDuration() {
		// Bundle.getLong returns 0 when the key is absent.
		return extras.getLong("duration");
	}
}
