// Small working replacement for Firebase Messaging's message, used because that library is not
// served here. Built from the extras a messaging host delivers: "gcm.notification.title" and
// "gcm.notification.body" form the notification; keys outside the reserved "gcm." and "google."
// prefixes are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle extras) {
        if (extras.containsKey(TITLE_KEY) || extras.containsKey(BODY_KEY)) {
            notification = new Notification(extras.getString(TITLE_KEY), extras.getString(BODY_KEY));
        } else {
            notification = null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Any non-null value is kept via toString, and so are keys such as "from" and
            // "collapse_key"; Firebase's getData keeps only string values and drops those keys.
            if (value != null && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, value.toString());
            }
        }
    }

    // Null when the message carries no notification.
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
