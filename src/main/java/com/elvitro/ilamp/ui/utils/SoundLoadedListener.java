/*
 * Load-complete listener bound to the SoundPool it was created for. On completion it passes that
 * pool, the reporting pool, the sample id and the status to GroupIconUtils.playLoaded, which plays
 * through the bound pool.
 */
package com.elvitro.ilamp.ui.utils;

import android.media.SoundPool;

final class SoundLoadedListener implements SoundPool.OnLoadCompleteListener {

	private final SoundPool sp;

	private SoundLoadedListener(final SoundPool pool) {
		this.sp = pool;
	}

	public static SoundPool.OnLoadCompleteListener create(final SoundPool pool) {
		return new SoundLoadedListener(pool);
	}

	@Override
	public void onLoadComplete(final SoundPool soundPool, final int sampleId,
			final int status) {
		GroupIconUtils.playLoaded(this.sp, soundPool, sampleId, status);
	}
}
