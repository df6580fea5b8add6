/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.firebase.jobdispatcher;

import android.content.Intent;

/**
 * Schedules jobs: here each job's service is started at once.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
        driver.context.startService(new Intent(driver.context, job.service).putExtra("tag", job.tag));
    }
}
