/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.firebase.jobdispatcher;

/**
 * What a job was scheduled with.
 */
public interface JobParameters {
    String getTag();
}
