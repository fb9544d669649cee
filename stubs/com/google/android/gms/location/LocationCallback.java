// Stand-in for Play services' com.google.android.gms.location.LocationCallback: receives
// positions from requestLocationUpdates.
package com.google.android.gms.location;

/**
 * Lacks Play services' onLocationAvailability.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
