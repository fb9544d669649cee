// Stand-in for MapLibre's org.maplibre.android.maps.Projection: converts between screen pixels of
// the MapView and ground positions, from the map's camera and the view's size.
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.geometry.VisibleRegion;

public class Projection {
    private final MapLibreMap map;

    Projection(MapLibreMap map) {
        this.map = map;
    }

    /** The ground under the view's four corners, and the box around them. */
    public VisibleRegion getVisibleRegion() {
        int w = map.viewWidth();
        int h = map.viewHeight();
        LatLng topLeft = fromScreenLocation(new PointF(0, 0));
        LatLng topRight = fromScreenLocation(new PointF(w, 0));
        LatLng bottomLeft = fromScreenLocation(new PointF(0, h));
        LatLng bottomRight = fromScreenLocation(new PointF(w, h));
        LatLngBounds box = new LatLngBounds.Builder()
                .include(topLeft).include(topRight).include(bottomLeft).include(bottomRight)
                .build();
        // A view wider than the whole world shows every longitude once.
        LatLngBounds bounds = box.getLongitudeSpan() >= 360
                ? LatLngBounds.from(box.getLatNorth(), 180, box.getLatSouth(), -180) : box;
        return new VisibleRegion(topLeft, topRight, bottomLeft, bottomRight, bounds);
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition c = map.getCameraPosition();
        // The camera's tilt is not used, so positions come out as seen from straight above, unlike
        // MapLibre's projection of a tilted map.
        return MapMath.toScreen(location.getLatitude(), location.getLongitude(), c,
                map.viewWidth(), map.viewHeight(), map.density());
    }

    public LatLng fromScreenLocation(PointF point) {
        return MapMath.fromScreen(point.x, point.y, map.getCameraPosition(),
                map.viewWidth(), map.viewHeight(), map.density());
    }
}
