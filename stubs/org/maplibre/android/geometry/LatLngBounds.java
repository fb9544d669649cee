// Stand-in for MapLibre's org.maplibre.android.geometry.LatLngBounds: a north/east/south/west box
// in degrees, built from points with a Builder. Only the members the app calls are here.
package org.maplibre.android.geometry;

import java.util.ArrayList;
import java.util.List;

public final class LatLngBounds {
    public final double latitudeNorth;
    public final double longitudeEast;
    public final double latitudeSouth;
    public final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    /** The box with the given edges, in degrees. */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        // Only north lying below south is refused here; MapLibre also rejects NaN and latitudes
        // outside [-90, 90].
        if (latNorth < latSouth) {
            throw new IllegalArgumentException("north " + latNorth + " is below south " + latSouth);
        }
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public double getLongitudeSpan() {
        return Math.abs(longitudeEast - longitudeWest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds b = (LatLngBounds) o;
        return latitudeNorth == b.latitudeNorth && latitudeSouth == b.latitudeSouth
                && longitudeEast == b.longitudeEast && longitudeWest == b.longitudeWest;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitudeNorth) ^ 31 * Double.hashCode(longitudeEast)
                ^ 961 * Double.hashCode(latitudeSouth) ^ 29791 * Double.hashCode(longitudeWest);
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    /** Collects points; build() needs at least two of them. */
    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder include(LatLng point) {
            points.add(point);
            return this;
        }

        /** The smallest box holding every included point. Fewer than two points throw. */
        public LatLngBounds build() {
            if (points.size() < 2) {
                // MapLibre throws its own InvalidLatLngBoundsException here; this stub throws
                // IllegalStateException instead, so code catching the former never sees it.
                throw new IllegalStateException("LatLngBounds needs at least two points, has " + points.size());
            }
            double n = -90, s = 90, e = -Double.MAX_VALUE, w = Double.MAX_VALUE;
            for (LatLng p : points) {
                n = Math.max(n, p.getLatitude());
                s = Math.min(s, p.getLatitude());
                e = Math.max(e, p.getLongitude());
                w = Math.min(w, p.getLongitude());
            }
            return new LatLngBounds(n, e, s, w);
        }
    }
}
