// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: one push message, kept as
// the Bundle of extras it arrives in. Data entries are the plain string extras; the notification
// block is read from "gcm.n.title" and "gcm.n.body"; keys starting "google." or "gcm." and
// "from", "collapse_key", "message_type" are not data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The message's data payload (a new map each call). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                    || key.equals("collapse_key") || key.equals("message_type")) {
                continue;
            }
            String v = bundle.getString(key);
            if (v != null) data.put(key, v);
        }
        return data;
    }

    /** The notification block, or null when the message has none. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.n.title");
        String body = bundle.getString("gcm.n.body");
        // Only the title and body keys decide whether there is a notification; Firebase also
        // counts its other notification fields, so a notification with neither title nor body
        // gives null only in this stub.
        return title == null && body == null ? null : new Notification(title, body);
    }

    /** The extras the message was made from, e.g. to put in a MESSAGING_EVENT intent. */
    public Bundle toBundle() {
        return new Bundle(bundle);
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
