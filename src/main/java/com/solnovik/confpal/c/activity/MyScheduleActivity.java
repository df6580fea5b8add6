package com.solnovik.confpal.c.activity;

import android.os.Bundle;

import com.solnovik.confpal.c.R;

/**
 * The user's schedule: opens titled with the title extra it is handed.
 */
public class MyScheduleActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout and arguments as the other list screens in this package.
		super.initialize(savedInstanceState, R.layout.detail, -1);
	}
}
