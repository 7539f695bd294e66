package com.elvitro.ilamp.ui.world.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

/**
 * 朋友对我的印象. Opened from PersonInfoActivity row 5. The app keeps no impressions data, so this
 * page shows its title only.
 */
public class FriendsImgineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_imgine_activity_layout);
    }
}
