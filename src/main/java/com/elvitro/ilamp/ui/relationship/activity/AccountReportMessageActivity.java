package com.elvitro.ilamp.ui.relationship.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

/**
 * Shows the relationship_account_report_message_layout screen and has no other behaviour.
 */
public class AccountReportMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relationship_account_report_message_layout);
    }
}
