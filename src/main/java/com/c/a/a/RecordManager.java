/*
 * Exposes static entry points around one lazily created RecordManager that owns a single
 * VideoSession. initialize turns a RecordConfig into UI, movie, project, thumbnail and session
 * options and builds the session once. startRecord needs that session: it prepares it, then starts
 * it against a host Activity with a request code. resultOf wraps the Intent later handed back to
 * the host into a RecordResult. Calls must run in that order, since startRecord throws
 * RecordException while no session exists.
 */
package com.c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class RecordManager {

	/**
	 * Created on the first getInstance call and kept for the process, so the session below
	 * outlives individual activities.
	 */
	private static RecordManager instance;

	/**
	 * Stays null until configure runs; initialize tests it to skip reconfiguring, and startSession
	 * tests it to refuse an unconfigured start.
	 */
	private VideoSession session;

	private RecordManager() {
	}

	/**
	 * Maps each RecordConfig value onto its builder, fixes the rest of the options here, and
	 * stores the resulting VideoSession in the shared field.
	 */
	private void configure(Context context, RecordConfig config) throws RecordException {
		//页面设置
		final UISettings uiSettings = new UISettings() {
			// All three overrides return false, so the settings report no editor, no importer and
			// no guide.
			@Override
			public boolean hasEditor() {
				return false;
			}

			@Override
			public boolean hasImporter() {
				return false;
			}

			@Override
			public boolean hasGuide() {
				return false;
			}
		};

		//导出影片选项
		MovieExportOptions movOpt = new MovieExportOptions.Builder().
				setVideoBitrate(config.getVideoBitrate()).
				configureMuxer("movflags", "+faststart").
				build();

		//导出工程选项
		ProjectOptions projOpt = new ProjectOptions.Builder().
				setVideoSize(config.getVideoWidth(), config.getVideoHeight()).
				setVideoFrameRate(config.getVideoFrameRate()).
				setDurationRange(config.getVideoMinDuration(), config.getVideoMaxDuration()).
				get();

		//封面选项
		ThumbnailExportOptions thumbOpt = new ThumbnailExportOptions.Builder().
				setCount(1).
				get();

		//会话选项
		VideoSessionCreateInfo.Builder infoBuilder = new VideoSessionCreateInfo.Builder().
				setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK).
				setBeautyProgress(80).
				setBeautySkinOn(true).
				setMovieExportOptions(movOpt).
				setThumbnailExportOptions(thumbOpt);

		// TextUtils.isEmpty is true for both null and "", so the default config, whose path is
		// null, sets no watermark.
		if (!TextUtils.isEmpty(config.getWaterMarkPath())) {
			infoBuilder.setWaterMarkPath(config.getWaterMarkPath());
			infoBuilder.setWaterMarkPosition(1);
		}

		// Assigning the field is what lets later initialize calls skip configuration and lets
		// startSession go ahead.
		session = new VideoSession(context, infoBuilder.build(), projOpt, uiSettings);
	}

	/**
	 * The message says the plugin has not been initialized; prepare is only reached once a session
	 * exists.
	 */
	private void startSession() throws RecordException {
		if (session == null) {
			throw new RecordException("插件没有初始化");
		}
		session.prepare();
	}

	private static RecordManager getInstance() {
		if (instance == null) {
			instance = new RecordManager();
		}
		return instance;
	}

	/**
	 * Equivalent to passing a freshly built RecordConfig, so the defaults apply (320x320, 30 fps,
	 * 2 to 15 s).
	 */
	public static void initialize(Context context) throws RecordException {
		initialize(context, new RecordConfig());
	}

	/**
	 * Only the first call that finds no session configures one; for example, initialize(ctx)
	 * followed by initialize(ctx, otherConfig) keeps the default session and ignores otherConfig.
	 */
	public static void initialize(Context context, RecordConfig config) throws RecordException {
		RecordManager manager = getInstance();
		if (manager.session == null) {
			manager.configure(context, config);
		}
	}

	/**
	 * Throws RecordException unless initialize ran first; otherwise prepare runs on the session
	 * before start receives the host, request code and camera flag.
	 */
	public static void startRecord(Activity host, int requestCode, boolean startCamera) throws RecordException {
		RecordManager manager = getInstance();
		manager.startSession();
		manager.session.start(host, requestCode, startCamera);
	}

	/**
	 * A null Intent gives null rather than a RecordResult, so callers must check before reading
	 * files or duration.
	 */
	public static RecordResult resultOf(Intent data) {
		return data == null ? null : new RecordResult(data);
	}
}
