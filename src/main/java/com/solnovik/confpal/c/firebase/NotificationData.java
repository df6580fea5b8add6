package com.solnovik.confpal.c.firebase;

import java.util.Map;

/**
 * A push message: its notification id and its data payload.
 */
public class NotificationData {
    private int id;
    private Map<String, String> messageData;

    public NotificationData(int id, Map<String, String> messageData) {
        this.id = id;
        // The map is held as given, not copied, so the caller and this object share it.
        this.messageData = messageData;
    }

    public Map<String, String> getMessageData() {
        return messageData;
    }
}
