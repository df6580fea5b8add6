/*
 * Shows the name of an exhibitor, handed as a serializable extra, in the shared detail layout.
 */
package com.solnovik.confpal.c.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Exhibitor;

/**
 * An exhibitor (the exhibitor extra).
 */
public class ExhibitorDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This sets thisIntent, so it must come before the extra is read.
		super.initialize(savedInstanceState, R.layout.detail, -1);
		Exhibitor exhibitor = (Exhibitor) thisIntent.getSerializableExtra("com.solnovik.confpal.c.activity.exhibitor");
		if (exhibitor != null)
			((TextView) findViewById(R.id.detailTV)).setText(exhibitor.getName());
	}
}
