/*
 * Settings menu screen whose rows open sub-screens: the general, privacy, message-notice and
 * security rows each launch their own activity. The activity registers itself as the click
 * listener for all six rows, and onClick picks the target by view id.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvitro.ilamp.R;

public class SettingActivity extends Activity implements View.OnClickListener{
	private RelativeLayout generalLayout;
	private RelativeLayout privateLayout;
	private RelativeLayout noticeLayout;
	private RelativeLayout safeLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);
		
		// The rows must be looked up before initListeners runs, because registering a listener on
		// a null field would throw.
		initViews();
		
		initListeners();
	}
	
	/**
	 * These ids come from setting_activity_layout, which onCreate sets before calling this.
	 */
	private void initViews(){
		generalLayout = (RelativeLayout) findViewById(R.id.rl_general);
		privateLayout = (RelativeLayout) findViewById(R.id.rl_private);
		noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
		safeLayout = (RelativeLayout) findViewById(R.id.rl_safe);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
	}
	private void initListeners(){
		generalLayout.setOnClickListener(this);
		privateLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The about and version rows have listeners but no case here, so clicks on them start
		// nothing.
		switch(v.getId()){
			case R.id.rl_general:
				Intent generalIntent = new Intent(this,GeneralActivity.class);
				startActivity(generalIntent);
				break;
			case R.id.rl_private:
				Intent privateIntent = new Intent(this,PrivateSafeActivity.class);
				startActivity(privateIntent);
				break;
			case R.id.rl_notice:
				Intent noticeIntent = new Intent(this,MessageNoticeActivity.class);
				startActivity(noticeIntent);
				break;
			case R.id.rl_safe:
				Intent safeIntent = new Intent(this,SafeProtectedActivity.class);
				startActivity(safeIntent);
				break;
		}
	}
}
