// Stand-in for MapLibre's org.maplibre.android.camera.CameraPosition: where the map camera looks
// (target, zoom, tilt, bearing, padding). Only the members the app calls are here.
package org.maplibre.android.camera;

import java.util.Arrays;

import org.maplibre.android.geometry.LatLng;

public final class CameraPosition {
    /** The ground point at the centre of the view; may be null. */
    public final LatLng target;
    public final double zoom;
    /** Degrees from looking straight down. */
    public final double tilt;
    /** Degrees clockwise from north. */
    public final double bearing;
    /** Left, top, right, bottom padding in pixels; may be null. */
    public final double[] padding;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing, double[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.padding = padding;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) return false;
        CameraPosition c = (CameraPosition) o;
        return (target == null ? c.target == null : target.equals(c.target))
                && zoom == c.zoom && tilt == c.tilt && bearing == c.bearing && Arrays.equals(padding, c.padding);
    }

    @Override
    public int hashCode() {
        return (target == null ? 0 : target.hashCode()) * 31 + Double.hashCode(zoom) * 7
                + Double.hashCode(bearing) * 3 + Double.hashCode(tilt);
    }

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt
                + ", Padding:" + Arrays.toString(padding);
    }
}
