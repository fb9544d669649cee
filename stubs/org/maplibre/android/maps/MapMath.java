// Part of the MapLibre stand-in (no such class in MapLibre): Web Mercator sums that turn the
// camera (target, zoom, bearing, padding) and the view size into screen positions and back.
// Tilt is not modelled: the view is always looked at from straight above.
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

final class MapMath {
    /** World width in density-independent pixels at zoom 0. */
    static final double TILE_SIZE = 512.0;
    static final double MAX_LATITUDE = 85.0511287798066;

    private MapMath() {
    }

    /** World width in screen pixels at [zoom]. */
    static double worldSize(double zoom, float density) {
        return TILE_SIZE * Math.pow(2, zoom) * density;
    }

    /** Mercator x in [0, 1) from west to east. */
    static double x(double lon) {
        return (lon + 180.0) / 360.0;
    }

    /** Mercator y in [0, 1] from north to south. */
    static double y(double lat) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double s = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Not wrapped: points east of the antimeridian beside a target near 180 come out above 180. */
    static double lon(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The screen point the camera target sits at: the middle of the view inside its padding. */
    static PointF focus(CameraPosition camera, int width, int height) {
        double[] p = camera.padding;
        double left = p != null && p.length > 0 ? p[0] : 0;
        double top = p != null && p.length > 1 ? p[1] : 0;
        double right = p != null && p.length > 2 ? p[2] : 0;
        double bottom = p != null && p.length > 3 ? p[3] : 0;
        return new PointF((float) ((left + width - right) / 2), (float) ((top + height - bottom) / 2));
    }

    /** Screen pixel of [lat]/[lon] for [camera] in a view of [width] x [height] pixels. */
    static PointF toScreen(double lat, double lon, CameraPosition camera, int width, int height, float density) {
        double world = worldSize(camera.zoom, density);
        LatLng t = camera.target;
        double dx = (x(lon) - x(t.getLongitude())) * world;
        // Take the shorter way round the antimeridian.
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        double dy = (y(lat) - y(t.getLatitude())) * world;
        double b = Math.toRadians(camera.bearing);
        double sx = dx * Math.cos(b) + dy * Math.sin(b);
        double sy = -dx * Math.sin(b) + dy * Math.cos(b);
        PointF f = focus(camera, width, height);
        return new PointF((float) (f.x + sx), (float) (f.y + sy));
    }

    /** The ground point under screen pixel [sx], [sy]. */
    static LatLng fromScreen(double sx, double sy, CameraPosition camera, int width, int height, float density) {
        double world = worldSize(camera.zoom, density);
        PointF f = focus(camera, width, height);
        double rx = sx - f.x;
        double ry = sy - f.y;
        double b = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(b) - ry * Math.sin(b);
        double dy = rx * Math.sin(b) + ry * Math.cos(b);
        LatLng t = camera.target;
        double mx = x(t.getLongitude()) + dx / world;
        double my = Math.max(0, Math.min(1, y(t.getLatitude()) + dy / world));
        return new LatLng(lat(my), lon(mx));
    }
}
