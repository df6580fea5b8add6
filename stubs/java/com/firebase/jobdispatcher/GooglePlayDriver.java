/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Runs scheduled jobs in this context.
 */
public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
