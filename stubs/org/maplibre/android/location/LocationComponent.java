// Stand-in for MapLibre's org.maplibre.android.location.LocationComponent: takes device positions
// from the Play-services fused-location stand-in (the position a caller sets there) or from
// forceLocationUpdate, remembers the last one, and in a tracking camera mode moves the map's
// camera to it. It draws no puck. Only the members the app calls are here.
package org.maplibre.android.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.location.modes.CameraMode;
import org.maplibre.android.maps.MapLibreMap;

public final class LocationComponent {
    private final MapLibreMap map;
    private LocationComponentActivationOptions options;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private Location last;
    private FusedLocationProviderClient client;

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            Location l = result.getLastLocation();
            if (l != null) onLocation(l);
        }
    };

    /** Made by the stand-in MapLibreMap, one per map. */
    public LocationComponent(MapLibreMap map) {
        this.map = map;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.options = options;
    }

    public boolean isLocationComponentActivated() {
        return options != null;
    }

    /** Enabled, the component listens to the fused-location stand-in (needs a location permission). */
    public void setLocationComponentEnabled(boolean isEnabled) {
        check();
        if (isEnabled == enabled) return;
        enabled = isEnabled;
        if (isEnabled) {
            client = LocationServices.getFusedLocationProviderClient(options.context());
            try {
                client.requestLocationUpdates(
                        new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build(),
                        callback, Looper.getMainLooper());
                Location now = client.getLastLocation().getResult();
                if (now != null) onLocation(now);
            } catch (SecurityException noPermission) {
                // Without a location permission the component shows nothing and gets no updates.
            }
        } else if (client != null) {
            client.removeLocationUpdates(callback);
        }
    }

    public boolean isLocationComponentEnabled() {
        check();
        return enabled;
    }

    /** In a tracking mode the camera moves to the last known location now and on each update. */
    public void setCameraMode(int cameraMode) {
        check();
        this.cameraMode = cameraMode;
        follow();
    }

    public int getCameraMode() {
        check();
        return cameraMode;
    }

    /** Zooms the camera while it tracks the location; in other camera modes nothing happens. */
    public void zoomWhileTracking(double zoomLevel, long animationDuration) {
        check();
        // The zoom applies at once and animationDuration is ignored, while MapLibre animates over
        // that duration.
        if (tracking()) map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    /** The last position received or forced, else the fused-location stand-in's position; may be null. */
    public Location getLastKnownLocation() {
        check();
        if (last != null) return last;
        try {
            return LocationServices.getFusedLocationProviderClient(options.context()).getLastLocation().getResult();
        } catch (SecurityException noPermission) {
            return null;
        }
    }

    /** Takes [location] as the device's position, as if the location engine had reported it. */
    public void forceLocationUpdate(Location location) {
        check();
        if (location != null) onLocation(location);
    }

    private void onLocation(Location location) {
        last = new Location(location);
        follow();
    }

    private boolean tracking() {
        // TRACKING_COMPASS counts as tracking, but the bearing never turns with a compass here as
        // it does in MapLibre.
        return cameraMode >= CameraMode.TRACKING;
    }

    private void follow() {
        if (!tracking() || last == null) return;
        CameraPosition now = map.getCameraPosition();
        LatLng target = new LatLng(last.getLatitude(), last.getLongitude());
        if (target.equals(now.target)) return;
        map.moveCamera(CameraUpdateFactory.newLatLng(target));
    }

    private void check() {
        if (options == null) throw new LocationComponentNotInitializedException();
    }
}
