/*
 * Shows one program session on the shared detail screen, using the name of the Session read from
 * the program extra as the text view's content.
 */
package com.solnovik.confpal.c.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Session;

/**
 * A session of the program (the program extra).
 */
public class ProgramDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize(savedInstanceState, R.layout.detail, -1);
		Session session = (Session) thisIntent.getSerializableExtra("com.solnovik.confpal.c.activity.program");
		// With no extra, the text is left as it is.
		if (session != null)
			((TextView) findViewById(R.id.detailTV)).setText(session.getName());
	}
}
