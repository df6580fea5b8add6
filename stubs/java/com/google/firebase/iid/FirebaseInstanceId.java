/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * This device's push token: made when there is none, until it is deleted.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null, unlike Firebase before registration finishes.
     */
    public synchronized String getToken() {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
