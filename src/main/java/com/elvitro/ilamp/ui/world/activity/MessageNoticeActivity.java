/*
 * Shows the message-notification settings layout and binds its five toggle buttons to fields in
 * onCreate.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;

public class MessageNoticeActivity extends Activity {
    /**
     * Each field is null until onCreate has run setContentView and the matching findViewById.
     */
    private ToggleButton detailToggle, radioToggle, pushToggle, windowPushToggle, timeToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notice_layout);
        detailToggle = findViewById(R.id.detailToggleButton);
        radioToggle = findViewById(R.id.rudioToggleButton);
        pushToggle = findViewById(R.id.pushToggleButton);
        windowPushToggle = findViewById(R.id.windowPushToggleButton);
        timeToggle = findViewById(R.id.timeToggleButton);
    }

}
