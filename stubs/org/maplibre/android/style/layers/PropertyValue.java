// Stand-in for MapLibre's org.maplibre.android.style.layers.PropertyValue: one named style
// property and its value (a plain value or an Expression).
package org.maplibre.android.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
