// Stand-in for MapLibre's org.maplibre.android.style.layers.PaintPropertyValue: a paint property
// (colour, width, opacity ...).
package org.maplibre.android.style.layers;

public class PaintPropertyValue<T> extends PropertyValue<T> {
    public PaintPropertyValue(String name, T value) {
        super(name, value);
    }
}
