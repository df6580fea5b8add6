/*
 * Shows an attendee, handed as a serializable extra, in the shared detail layout as first and last
 * name. When the screen was opened from a notification, it cancels that notification.
 */
package com.solnovik.confpal.c.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.model.Attendee;

/**
 * An attendee (the attendee extra).
 */
public class AttendeeDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With -1 as titleRes, the title comes from the title extra; this call also sets
		// thisIntent, so it must run before any extra is read.
		super.initialize(savedInstanceState, R.layout.detail, -1);
		Attendee attendee = (Attendee) thisIntent.getSerializableExtra("com.solnovik.confpal.c.activity.attendee");
		if (attendee != null)
			((TextView) findViewById(R.id.detailTV)).setText(attendee.getFirstName() + " " + attendee.getLastName());

		// Opened from a notification: cancel it.
		int noticeId = thisIntent.getIntExtra("com.solnovik.confpal.c.activity.noticeId", -1);
		// A missing noticeId extra gives -1, so nothing is cancelled; an id of 0 is skipped too.
		if (noticeId > 0) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.cancel(noticeId);
		}
	}
}
