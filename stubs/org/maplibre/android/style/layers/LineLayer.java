// Stand-in for MapLibre's org.maplibre.android.style.layers.LineLayer: a layer of lines
// drawn from a source's features. Only the members the app calls are here.
package org.maplibre.android.style.layers;

public class LineLayer extends Layer {
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
