// Stand-in for MapLibre's org.maplibre.android.maps.Style: a map style kept in memory (its URL,
// sources, layers in drawing order, and images). Loading a style URL fetches nothing; the style
// starts empty and holds what the app adds. Only the members the app calls are here.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

public class Style {
    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    /** Bottom first: later layers draw over earlier ones. */
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private MapLibreMap map;
    private boolean fullyLoaded;

    Style(String uri, MapLibreMap map) {
        this.uri = uri;
        this.map = map;
    }

    public String getUri() {
        return uri;
    }

    /** True from load until the map switches to another style. */
    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    void setLoaded(boolean loaded) {
        fullyLoaded = loaded;
        if (!loaded) map = null;
    }

    // ---- sources ----

    public synchronized Source getSource(String id) {
        return sources.get(id);
    }

    /** Adds [source]; a source with the same id already in the style throws. */
    public synchronized void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            // MapLibre throws CannotAddSourceException for a duplicate source id; this stub throws
            // IllegalStateException instead.
            throw new IllegalStateException("Source " + source.getId() + " already exists in the style");
        }
        sources.put(source.getId(), source);
        changed();
    }

    // ---- layers ----

    public synchronized Layer getLayer(String id) {
        int i = indexOf(id);
        return i < 0 ? null : layers.get(i);
    }

    /** All layers, bottom first. */
    public synchronized List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    /** Adds [layer] on top of all others. */
    public void addLayer(Layer layer) {
        insert(layer, -1);
    }

    /** Adds [layer] just below the layer [below]; on top when there is no such layer. */
    public synchronized void addLayerBelow(Layer layer, String below) {
        insert(layer, indexOf(below));
    }

    /** Adds [layer] just above the layer [above]; on top when there is no such layer. */
    public synchronized void addLayerAbove(Layer layer, String above) {
        int i = indexOf(above);
        insert(layer, i < 0 ? -1 : i + 1);
    }

    private synchronized void insert(Layer layer, int index) {
        if (indexOf(layer.getId()) >= 0) {
            // MapLibre throws CannotAddLayerException for a duplicate layer id; this stub throws
            // IllegalStateException instead.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists in the style");
        }
        if (index < 0 || index > layers.size()) layers.add(layer); else layers.add(index, layer);
        changed();
    }

    private int indexOf(String id) {
        if (id == null) return -1;
        for (int i = 0; i < layers.size(); i++) {
            if (id.equals(layers.get(i).getId())) return i;
        }
        return -1;
    }

    // ---- images ----

    /** Adds or replaces the image [name], used by symbol layers' icon-image. */
    public synchronized void addImage(String name, Bitmap image) {
        images.put(name, image);
        changed();
    }

    public synchronized Bitmap getImage(String name) {
        return images.get(name);
    }

    public synchronized void removeImage(String name) {
        if (images.remove(name) != null) changed();
    }

    private void changed() {
        MapLibreMap m = map;
        if (m != null) m.invalidate();
    }

    @Override
    public String toString() {
        return "Style(" + uri + ", sources=" + sources.keySet() + ", layers=" + layers.size() + ", images=" + images.size() + ")";
    }

    /** What to load: for now a style URL. */
    public static class Builder {
        private String uri;

        public Builder fromUri(String url) {
            this.uri = url;
            return this;
        }

        public String getUri() {
            return uri;
        }
    }

    /** Told once the style has loaded. */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
