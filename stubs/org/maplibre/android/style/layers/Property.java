// Stand-in for MapLibre's org.maplibre.android.style.layers.Property: the constant values of
// some layout properties.
package org.maplibre.android.style.layers;

public final class Property {
    private Property() {
    }

    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
}
