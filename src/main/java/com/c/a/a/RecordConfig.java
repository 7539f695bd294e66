/*
 * Holds the settings RecordManager.configure reads when it builds a recording session: frame size,
 * frame rate, duration range, bitrate and an optional watermark path. Values are exposed only
 * through getters, so every instance carries the defaults shown here.
 */
package com.c.a.a;

public class RecordConfig {

	/**
	 * The defaults give a 320 by 320 frame at 30 frames per second.
	 */
	private int videoWidth = 320;

	private int videoHeight = 320;

	private int videoFrameRate = 30;

	/**
	 * Together with videoMinDuration this sets the range passed as setDurationRange(min, max), 2
	 * to 15 by default; keep min below max.
	 */
	private float videoMaxDuration = 15f;

	private float videoMinDuration = 2f;

	/**
	 * 600 * 1024 = 614400, passed unchanged to the movie export builder.
	 */
	private int videoBitrate = 600 * 1024;

	/**
	 * Null by default; RecordManager adds a watermark only when this is neither null nor empty.
	 */
	private String waterMarkPath;

	@Override
	public String toString() {
		return "RecordConfig{" +
				"videoWidth=" + videoWidth +
				", videoHeight=" + videoHeight +
				", videoFrameRate=" + videoFrameRate +
				", videoMaxDuration=" + videoMaxDuration +
				", videoMinDuration=" + videoMinDuration +
				", videoBitrate=" + videoBitrate +
				", waterMarkPath='" + waterMarkPath + '\'' +
				'}';
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoFrameRate() {
		return videoFrameRate;
	}

	public float getVideoMaxDuration() {
		return videoMaxDuration;
	}

	public float getVideoMinDuration() {
		return videoMinDuration;
	}

	public int getVideoBitrate() {
		return videoBitrate;
	}

	public String getWaterMarkPath() {
		return waterMarkPath;
	}
}
