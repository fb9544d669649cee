// Stand-in for MapLibre's org.maplibre.android.location.modes.CameraMode: how the camera follows
// the device location.
package org.maplibre.android.location.modes;

public final class CameraMode {
    private CameraMode() {
    }

    /** The camera does not follow the location. */
    public static final int NONE = 8;
    /** The camera follows the location. */
    public static final int TRACKING = 24;
    /** The camera follows the location and turns with the compass. */
    public static final int TRACKING_COMPASS = 32;
}
