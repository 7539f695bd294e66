/*
 * Privacy and security settings screen: onCreate finds six toggle buttons and four clickable rows
 * in the layout, then setListeners wires them. The toggles get listeners that do nothing, while
 * each row opens SettingContactActivity with an integer extra naming which row was tapped.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;

public class PrivateSafeActivity extends Activity {
	private ToggleButton verifyToggle, accountToggle, phoneToggle, contactToggle;
	private LinearLayout blackListLayout, secretLayout, shieldLayout;
	private ToggleButton closeWindowToggle;
	private LinearLayout closeLineLayout;
	private ToggleButton strangerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_safe_activity_layout);
		verifyToggle = (ToggleButton) findViewById(R.id.verifyToggleButton);
		accountToggle = (ToggleButton) findViewById(R.id.accountToggleButton);
		phoneToggle = (ToggleButton) findViewById(R.id.phoneToggleButton);
		contactToggle = (ToggleButton) findViewById(R.id.contactToggleButton);

		blackListLayout = (LinearLayout) findViewById(R.id.blackLinearLayout);
		secretLayout = (LinearLayout) findViewById(R.id.screctLinearLayout);
		shieldLayout = (LinearLayout) findViewById(R.id.shieldLinearLayout);

		closeWindowToggle = (ToggleButton) findViewById(R.id.closeWindowToggleButton);

		closeLineLayout = (LinearLayout) findViewById(R.id.closeLineLinearLayout);
		strangerToggle = (ToggleButton) findViewById(R.id.strangerToggleButton);

		// Must run after every findViewById above; called earlier, the fields would still be null
		// when the listeners are set.
		setListeners();
	}

	/**
	 * Each row gets its own ContactSettingClickListener instance; all behave the same, dispatching
	 * on the clicked view's id.
	 */
	public void setListeners() {
		verifyToggle.setOnCheckedChangeListener(new NoopCheckedListener());
		accountToggle.setOnCheckedChangeListener(new NoopCheckedListener());
		phoneToggle.setOnCheckedChangeListener(new NoopCheckedListener());
		contactToggle.setOnCheckedChangeListener(new NoopCheckedListener());
		closeWindowToggle.setOnCheckedChangeListener(new NoopCheckedListener());
		strangerToggle.setOnCheckedChangeListener(new NoopCheckedListener());

		blackListLayout.setOnClickListener(new ContactSettingClickListener());
		secretLayout.setOnClickListener(new ContactSettingClickListener());
		shieldLayout.setOnClickListener(new ContactSettingClickListener());
		closeLineLayout.setOnClickListener(new ContactSettingClickListener());

	}

	/**
	 * Empty handler: a toggle still flips its own checked state, but nothing else reacts to it.
	 */
	public class NoopCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	}

	/**
	 * Maps the tapped row to the PRIVATE_PUT_CONTACT_TYPE extra: blackListLayout gives 0,
	 * secretLayout 1, shieldLayout 2 and closeLineLayout 3. A view with any other id starts
	 * nothing.
	 */
	public class ContactSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.blackLinearLayout:
				intent = new Intent(PrivateSafeActivity.this, SettingContactActivity.class);
				intent.putExtra("PRIVATE_PUT_CONTACT_TYPE", 0);
				startActivity(intent);
				break;
			case R.id.screctLinearLayout:

				intent = new Intent(PrivateSafeActivity.this, SettingContactActivity.class);
				intent.putExtra("PRIVATE_PUT_CONTACT_TYPE", 1);
				startActivity(intent);
				break;
			case R.id.shieldLinearLayout:

				intent = new Intent(PrivateSafeActivity.this, SettingContactActivity.class);
				intent.putExtra("PRIVATE_PUT_CONTACT_TYPE", 2);
				startActivity(intent);
				break;
			case R.id.closeLineLinearLayout:

				intent = new Intent(PrivateSafeActivity.this, SettingContactActivity.class);
				intent.putExtra("PRIVATE_PUT_CONTACT_TYPE", 3);
				startActivity(intent);
				break;
			}

		}
	}
}
