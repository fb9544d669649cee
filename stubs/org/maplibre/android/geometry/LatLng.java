// Stand-in for MapLibre's org.maplibre.android.geometry.LatLng: a latitude/longitude pair in
// degrees. Only the members the app calls are here. (Replaces the earlier Kotlin data class of the
// same name and keeps its members: latitude/longitude, component1/2, copy, equals, hashCode,
// toString.)
package org.maplibre.android.geometry;

public final class LatLng {
    private final double latitude;
    private final double longitude;

    /** Latitude must be a number in [-90, 90]; longitude must be finite. */
    public LatLng(double latitude, double longitude) {
        if (Double.isNaN(latitude) || latitude < -90.0 || latitude > 90.0) {
            throw new IllegalArgumentException("latitude out of range [-90, 90]: " + latitude);
        }
        if (Double.isNaN(longitude) || Double.isInfinite(longitude)) {
            throw new IllegalArgumentException("longitude must be finite: " + longitude);
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // Kept from the Kotlin data class form, for destructuring and copy().
    public double component1() {
        return latitude;
    }

    public double component2() {
        return longitude;
    }

    public LatLng copy(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng(latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
