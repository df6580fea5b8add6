package com.solnovik.confpal.c.firebase;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job that MyFirebaseMessagingService.scheduleJob() schedules for long-running work on a
 * push message; it has no work yet and ends at once.
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        // false: no work is left running, so the job counts as finished at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // false: a stopped job is not scheduled again.
        return false;
    }
}
