// Stand-in for MapLibre's org.maplibre.android.style.layers.Layer: a style layer kept in memory
// (id, source id and the properties set on it). The stand-in map draws and queries
// features from it.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;


public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** Sets each property; a later value for the same name replaces the earlier one. */
    public void setProperties(PropertyValue<?>... values) {
        synchronized (properties) {
            for (PropertyValue<?> v : values) properties.put(v.name, v);
        }
    }

    /** "visible" unless visibility was set to "none". */
    @SuppressWarnings("unchecked")
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> v = getPropertyValue("visibility");
        return v != null ? (PropertyValue<String>) v : new LayoutPropertyValue<>("visibility", Property.VISIBLE);
    }

    /** Stand-in only: the value last set for the property [name], or null. */
    public PropertyValue<?> getPropertyValue(String name) {
        synchronized (properties) {
            return properties.get(name);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ", source=" + sourceId + ", " + properties.values() + ")";
    }
}
