/*
 * Stand-in for Firebase, which no registry reachable here serves: only the members the app calls.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message with its data payload.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Null if built with null; Firebase always gives a map.
     */
    public Map<String, String> getData() {
        return data;
    }
}
