// Stand-in for MapLibre's org.maplibre.android.style.layers.FillLayer: a layer of filled polygons
// drawn from a source's features. Only the members the app calls are here.
package org.maplibre.android.style.layers;

public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
