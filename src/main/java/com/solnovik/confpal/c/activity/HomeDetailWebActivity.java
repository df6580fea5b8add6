package com.solnovik.confpal.c.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solnovik.confpal.c.R;

/**
 * A page of HTML content (the content extra), titled with the title extra.
 */
public class HomeDetailWebActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize(savedInstanceState, R.layout.detail, -1);
		String content = thisIntent.getStringExtra("com.solnovik.confpal.c.activity.content");
		// Shown as styled text in a TextView. Without the content extra, the layout's text stays.
		if (content != null)
			((TextView) findViewById(R.id.detailTV)).setText(Html.fromHtml(content));
	}
}
