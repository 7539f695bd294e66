package com.elvitro.ilamp.ui.social.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elvitro.ilamp.R;

/**
 * 社区设置
 *
 */
public class SocialSettingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This only shows the settings layout; no views are bound and no listeners are set.
        setContentView(R.layout.social_setting_activity_layout);


    }
}
