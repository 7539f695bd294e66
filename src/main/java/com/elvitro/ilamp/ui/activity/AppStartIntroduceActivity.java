/*
 * Splash screen that moves to the home screen either three seconds after creation or when onFinish
 * is triggered, whichever comes first. finish() is overridden to start HomeActivity, so every path
 * that finishes this activity leads home.
 */
package com.elvitro.ilamp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvitro.ilamp.R;

import java.util.concurrent.TimeUnit;

public class AppStartIntroduceActivity extends Activity {
	private rx.Subscription mTimerSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start_introduce_layout);
		// interval emits its first tick only after three seconds. The subscription is kept so
		// onDestroy can stop later ticks.
		mTimerSubscription = rx.Observable.interval(
				3L, TimeUnit.SECONDS)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(
						this::onTimeout);
	}

	final void onTimeout(Long cnt) {
		// The isFinishing check stops HomeActivity from being started twice when a tick and a tap
		// both arrive.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void finish() {
		startActivity(new Intent(this, HomeActivity.class));
		super.finish();
	}

	public void onFinish(View view) {
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops the timer, so no tick reaches a destroyed activity.
		if (mTimerSubscription != null) {
			mTimerSubscription.unsubscribe();
			mTimerSubscription = null;
		}
		super.onDestroy();
	}
}
