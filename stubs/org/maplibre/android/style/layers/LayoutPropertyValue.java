// Stand-in for MapLibre's org.maplibre.android.style.layers.LayoutPropertyValue: a layout
// property (visibility, icon image, line cap ...).
package org.maplibre.android.style.layers;

public class LayoutPropertyValue<T> extends PropertyValue<T> {
    public LayoutPropertyValue(String name, T value) {
        super(name, value);
    }
}
