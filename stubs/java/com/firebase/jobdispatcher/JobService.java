/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that runs jobs.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, unlike Firebase, whose JobService returns its binder.
        return null;
    }
}
