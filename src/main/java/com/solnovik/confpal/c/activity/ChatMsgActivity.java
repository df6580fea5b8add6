package com.solnovik.confpal.c.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnovik.confpal.c.R;

/**
 * A chat (the chat_group_id extra), showing its name extra.
 */
public class ChatMsgActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize(savedInstanceState, R.layout.detail, -1);
		((TextView) findViewById(R.id.detailTV)).setText(thisIntent.getStringExtra("com.solnovik.confpal.c.activity.name"));
	}
}
