// Stand-in for MapLibre's org.maplibre.android.style.sources.GeoJsonSource: keeps the features it
// is given in memory (org.maplibre.geojson types); the stand-in map draws and queries them.
package org.maplibre.android.style.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.gson.GeometryGeoJson;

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

    /** Replaces the source's features with a GeoJSON text: a FeatureCollection, a Feature or a bare geometry. */
    public void setGeoJson(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "";
        if ("FeatureCollection".equals(type)) {
            setGeoJson(FeatureCollection.fromJson(json));
        } else if ("Feature".equals(type)) {
            setGeoJson(Feature.fromJson(json));
        } else {
            setGeoJson(Feature.fromGeometry(GeometryGeoJson.fromJson(json)));
        }
    }

    /** The features held, those matching [filter] when one is given. */
    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> all = features;
        if (filter == null) return new ArrayList<>(all);
        List<Feature> out = new ArrayList<>();
        for (Feature f : all) {
            if (Boolean.TRUE.equals(filter.evaluate(f, 0))) out.add(f);
        }
        return out;
    }
}
