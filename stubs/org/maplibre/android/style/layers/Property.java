// Stand-in for MapLibre's org.maplibre.android.style.layers.Property: the constant values of
// some layout properties.
package org.maplibre.android.style.layers;

public final class Property {
    private Property() {
    }

    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_JOIN_ROUND = "round";
}
