// Stand-in for MapLibre's org.maplibre.android.style.sources.GeoJsonSource: keeps the features it
// is given in memory (org.maplibre.geojson types); the stand-in map draws and queries them.
package org.maplibre.android.style.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;

public class GeoJsonSource extends Source {
    // Replaced whole on every set, so readers on other threads see one list or the other.
    private volatile List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id) {
        super(id);
    }

    /** Replaces the source's features with those of [collection] (null clears them). */
    public void setGeoJson(FeatureCollection collection) {
        List<Feature> list = collection == null || collection.features() == null
                ? Collections.<Feature>emptyList() : collection.features();
        features = Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** Replaces the source's features with [feature] alone. */
    public void setGeoJson(Feature feature) {
        features = feature == null ? Collections.<Feature>emptyList() : Collections.singletonList(feature);
    }

    /** The features held. */
    public List<Feature> querySourceFeatures() {
        // Takes no filter and returns every feature held, while MapLibre's querySourceFeatures
        // takes a filter expression and returns only features of tiles it has loaded.
        return new ArrayList<>(features);
    }
}
