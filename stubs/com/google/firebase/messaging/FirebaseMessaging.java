// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging: hands out this device's
// push token. The token is made up once per process ("standin-fcm-" + a random UUID) unless a
// caller sets one with FirebaseMessaging.setToken.
package com.google.firebase.messaging;

import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static volatile String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task already holding the token. */
    public Task<String> getToken() {
        // Firebase fetches the token from its servers and completes later; this stub's task is
        // already complete with a token made locally.
        return Tasks.forResult(currentToken());
    }

    /** Stand-in only: the token getToken hands out from now on (null makes a fresh one on next use). */
    public static void setToken(String newToken) {
        token = newToken;
    }

    private static synchronized String currentToken() {
        if (token == null) token = "standin-fcm-" + UUID.randomUUID();
        return token;
    }
}
