// Stand-in for MapLibre's org.maplibre.android.style.layers.SymbolLayer: a layer of icons at point features
// drawn from a source's features. Only the members the app calls are here.
package org.maplibre.android.style.layers;

public class SymbolLayer extends Layer {
    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
