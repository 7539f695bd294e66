/*
 * Shows the feedback layout only; no views are bound and nothing is loaded.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

public class FeedbackActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_universal_feedback);
  }
}
