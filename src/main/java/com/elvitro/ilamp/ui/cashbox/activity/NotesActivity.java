/*
 * Shows the cashbox notes screen, which opens from a tap on MainActivity's notes area; it only
 * inflates its layout.
 */
package com.elvitro.ilamp.ui.cashbox.activity;

import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;

public class NotesActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashbox_notes);
	}
}
