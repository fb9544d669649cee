// Stand-in for MapLibre's org.maplibre.android.location.modes.RenderMode: how the location puck is
// drawn (kept only as a value; the stand-in draws no puck).
package org.maplibre.android.location.modes;

public final class RenderMode {
    private RenderMode() {
    }

    public static final int COMPASS = 4;
    public static final int GPS = 8;
    public static final int NORMAL = 18;
}
