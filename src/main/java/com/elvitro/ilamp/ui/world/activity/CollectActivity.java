package com.elvitro.ilamp.ui.world.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

/**
 * 收藏. Opened from ILampWorldActivity "rl_collect". Collections are only ever written
 * (share/addCollection); the app has no call that reads them back, so this page shows its title only.
 */
public class CollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity_layout);
    }
}
