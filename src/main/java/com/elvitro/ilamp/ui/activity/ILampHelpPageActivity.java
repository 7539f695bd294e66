/*
 * Shows a static help page from its layout and does nothing beyond setting the content view.
 */
package com.elvitro.ilamp.ui.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

public class ILampHelpPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ilamp_help_layout);
    }

}
