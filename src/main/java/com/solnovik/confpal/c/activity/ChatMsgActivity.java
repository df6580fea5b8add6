package com.solnovik.confpal.c.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Group;

/**
 * A chat (the chat_group_id extra), showing the name of that chat group in the store.
 */
public class ChatMsgActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize(savedInstanceState, R.layout.detail, -1);
		// Only the signed-in user's chat groups are searched, so a missing extra (0) or another
		// user's group shows nothing.
		Group group = Configuration.loadChatGroup(thisIntent.getIntExtra("com.solnovik.confpal.c.activity.chat_group_id", 0));
		if (group != null)
			((TextView) findViewById(R.id.detailTV)).setText(group.getName());
	}
}
