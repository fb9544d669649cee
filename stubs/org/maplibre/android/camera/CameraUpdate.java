// Stand-in for MapLibre's org.maplibre.android.camera.CameraUpdate: a change to the camera,
// resolved against the map's current camera when applied.
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

public interface CameraUpdate {
    /** The camera position this update leads to, given the map's current camera and view size. */
    CameraPosition getCameraPosition(MapLibreMap map);
}
