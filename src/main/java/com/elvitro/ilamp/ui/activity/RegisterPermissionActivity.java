/*
 * Shows the static registration permission page opened from the register screen's permission link,
 * and only inflates its layout.
 */
package com.elvitro.ilamp.ui.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

/**
 * 权限界面
 */
public class RegisterPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_permission_layout);
    }


}
