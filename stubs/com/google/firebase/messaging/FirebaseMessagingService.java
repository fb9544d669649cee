// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: an Android
// Service that receives pushes. A caller delivers a message by starting the service with an
// intent whose action is "com.google.firebase.MESSAGING_EVENT" and whose extras are the message
// (RemoteMessage.toBundle()), or a new token with action "com.google.firebase.messaging.NEW_TOKEN"
// and extra "token"; onStartCommand handles it on a background thread, as Firebase does.
// handleIntent does the same at once on the calling thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            try {
                handleIntent(intent);
            } finally {
                main.post(() -> stopSelfResult(startId));
            }
        });
        return START_NOT_STICKY;
    }

    /** Delivers the message or token that [intent] carries to onMessageReceived / onNewToken. */
    public void handleIntent(Intent intent) {
        if (intent == null) return;
        // Only these two actions are handled and any other intent is ignored, whereas Firebase
        // also reports deleted, sent and failed messages through their own callbacks.
        if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
