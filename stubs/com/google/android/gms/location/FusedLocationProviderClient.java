// Stand-in for Play services' FusedLocationProviderClient: the device position is whatever a
// caller last gave FusedLocationProviderClient.setLocation (one position for the whole process,
// null until set). getLastLocation/getCurrentLocation return it; requestLocationUpdates delivers
// it to the callback now and on every later setLocation, on the callback's looper. Like the real
// client it needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, else it throws SecurityException.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static volatile Location location;
    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Stand-in only: sets the device position (null clears it) and delivers it to every callback
     * registered with requestLocationUpdates.
     */
    public static void setLocation(Location newLocation) {
        location = newLocation == null ? null : new Location(newLocation);
        if (newLocation == null) return;
        Map<LocationCallback, Looper> targets;
        synchronized (callbacks) {
            targets = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<LocationCallback, Looper> e : targets.entrySet()) deliver(e.getKey(), e.getValue());
    }

    private static void deliver(final LocationCallback callback, Looper looper) {
        final Location now = location;
        if (now == null) return;
        new Handler(looper).post(() -> {
            boolean stillRegistered;
            synchronized (callbacks) {
                stillRegistered = callbacks.containsKey(callback);
            }
            if (stillRegistered) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(new Location(now))));
            }
        });
    }

    /** The position last set, or null. */
    public Task<Location> getLastLocation() {
        checkPermission();
        return Tasks.forResult(copy());
    }

    /** The position last set, or null; the request's priority and age limit change nothing here. */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken) {
        checkPermission();
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Tasks.forException(new IllegalStateException("cancelled"));
        }
        return Tasks.forResult(copy());
    }

    /** Registers [callback] (replacing an earlier registration) and sends it the current position if there is one. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        // Play services uses the calling thread's looper when looper is null; this stub uses the
        // main looper.
        Looper target = looper != null ? looper : Looper.getMainLooper();
        synchronized (callbacks) {
            callbacks.put(callback, target);
        }
        deliver(callback, target);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        return Tasks.forResult(null);
    }

    private static Location copy() {
        Location now = location;
        return now == null ? null : new Location(now);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }
}
