/*
 * Runs as a foreground service while navigation is active, showing NavNotification's notification
 * built from the current NavStore's content. Companion.start launches it with
 * ContextCompat.startForegroundService, and Companion.stop stops it and cancels the notification;
 * the static start and stop forward to the Companion. Each onStartCommand enters the foreground
 * first and only then decides whether to stop itself. onDestroy cancels the notification again,
 * and onBind returns null, so the service cannot be bound.
 */
package uk.co.zensalor.ppmaps.nav;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import kotlin.Unit;

/**
 * Foreground service that keeps navigation running and shows its ongoing notification.
 */
public final class NavService extends Service {

    public static final String ACTION_END = "uk.co.zensalor.ppmaps.nav.END";

    public static final Companion Companion = new Companion();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        NavNotification.INSTANCE.cancel(this);
        super.onDestroy();
    }

    // Goes to the foreground with the navigation notification, then stops itself when navigation
    // is ended, not active, or the foreground start failed. Not restarted after being killed.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Can be null when no navigation store exists; the notification is then built from null
        // content and the service stops itself below.
        NavStore loop = NavStore.Companion.getInstance$app_release();
        // The location foreground type is only used on API 29 and later; older releases take the
        // untyped startForeground branch.
        int fgsTypeLocation = Build.VERSION.SDK_INT >= 29 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0;
        Object started;
        try {
            Notification note = NavNotification.INSTANCE.build(this, loop != null ? loop.notificationContent$app_release() : null);
            // Use NavNotification's id in all three branches so there is only one ongoing
            // notification.
            if (Build.VERSION.SDK_INT >= 34) ServiceCompat.startForeground(
                    this, NavNotification.ID, note, fgsTypeLocation);
            else if (Build.VERSION.SDK_INT >= 29) ServiceCompat.startForeground(
                    this, NavNotification.ID, note, fgsTypeLocation);
            else startForeground(NavNotification.ID, note);
            started = Unit.INSTANCE;
        } catch (Throwable error) {
            // A failure is kept rather than rethrown, so the stop checks below still run and the
            // service stops itself instead of crashing.
            started = error;
        }
        // Checked only after the foreground call, because a service started through
        // startForegroundService must enter the foreground even when it is about to stop.
        String action = intent != null ? intent.getAction() : null;
        if (Objects.equals(action, ACTION_END)) {
            // An END intent stops navigation in the store before the service stops itself.
            if (loop != null) loop.stop();
            stopSelf();
        } else if (loop == null || !loop.isActive()) {
            stopSelf();
        } else if (started instanceof Throwable) {
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    public static void start(Context context) {
        Companion.start(context);
    }

    public static void stop(Context context) {
        Companion.stop(context);
    }

    /** Starts and stops the service. */
    public static final class Companion {

        public final void start(Context context) {
            context.getClass();
            try {
                // Any throwable from the start call is swallowed, so the caller cannot tell
                // whether the service started.
                ContextCompat.startForegroundService(context, new Intent(context, NavService.class));
            } catch (Throwable th) {
            }
        }

        public final void stop(Context context) {
            context.stopService(new Intent(context, NavService.class));
            // Also cancels here, so the notification is removed even when no running service
            // reaches onDestroy.
            NavNotification.INSTANCE.cancel(context);
        }

        private Companion() {
        }

    }
}
