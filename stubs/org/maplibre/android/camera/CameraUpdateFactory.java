// Stand-in for MapLibre's org.maplibre.android.camera.CameraUpdateFactory: makes CameraUpdates
// that the stand-in MapLibreMap applies to its CameraPosition. Only the members the app calls are
// here.
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Moves to [position]. A null target, or a negative zoom, tilt or bearing, keeps the current
     * value (MapController.flyTo passes -1 for tilt and bearing to leave them alone).
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> {
            CameraPosition now = map.getCameraPosition();
            return new CameraPosition(
                    position.target != null ? position.target : now.target,
                    position.zoom >= 0 ? position.zoom : now.zoom,
                    position.tilt >= 0 ? position.tilt : now.tilt,
                    position.bearing >= 0 ? position.bearing : now.bearing,
                    position.padding != null ? position.padding : now.padding);
        };
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return newCameraPosition(new CameraPosition(target, -1, -1, -1, null));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, double zoom) {
        return newCameraPosition(new CameraPosition(target, zoom, -1, -1, null));
    }

    /** Fits [bounds] in the view inside the given left, top, right and bottom padding (pixels). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                               final int paddingRight, final int paddingBottom) {
        return map -> map.getCameraForLatLngBounds(bounds, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
    }

    public static CameraUpdate zoomTo(double zoom) {
        return newCameraPosition(new CameraPosition(null, zoom, -1, -1, null));
    }
}
