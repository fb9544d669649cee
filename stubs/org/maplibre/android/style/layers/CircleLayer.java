// Stand-in for MapLibre's org.maplibre.android.style.layers.CircleLayer: a layer of circles at point features
// drawn from a source's features. Only the members the app calls are here.
package org.maplibre.android.style.layers;

public class CircleLayer extends Layer {
    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
