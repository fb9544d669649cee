package uk.co.zensalor.ppmaps.nav;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.modes.CameraMode;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;

/**
 * Draws the navigation route on the map style: a GeoJSON source with one line feature per leg,
 * shown by a casing layer and a line layer placed below the pin layers. The first leg is drawn at
 * full opacity, later legs faded.
 */
public final class NavRouteLayer {

    private static final String SOURCE = "nav-route";
    /**
     * The order matters: install places the route below the first of these layers that exists, and
     * dim touches each of them.
     */
    private static final List<String> PIN_LAYERS = CollectionsKt.listOf(
            new String[]{"others-base", "others-sym", "mons-sym", "mons-cluster", "mons-count"}
    );

    public static final NavRouteLayer INSTANCE = new NavRouteLayer();

    private NavRouteLayer() {
    }

    /** Dims the pin layers while navigating, or restores them to full opacity. */
    public final void dim(Style style, boolean dimmed) {
        float opacity = dimmed ? 0.45F : 1.0F;
        for (String layerId : PIN_LAYERS) {
            Layer layer = style.getLayer(layerId);
            // Missing layers and layers that are not symbol layers are passed over, so the call
            // does nothing until the pin layers exist.
            SymbolLayer symbolLayer = layer instanceof SymbolLayer ? (SymbolLayer) layer : null;
            if (symbolLayer != null) {
                symbolLayer.setProperties(
                        new PaintPropertyValue<>("icon-opacity", opacity),
                        new PaintPropertyValue<>("text-opacity", opacity)
                );
            }
        }
    }

    /** Replaces the route source's features with one line per leg; legs with fewer than two points are skipped. */
    public final void draw(Style style, NavStore store) {
        List<List<Pair<Double, Double>>> legs = store.getLegs();
        ArrayList<Feature> features = new ArrayList<>();
        int index = 0;
        for (List<Pair<Double, Double>> leg : legs) {
            int legIndex = index + 1;
            Feature feature = null;
            if (leg.size() >= 2) {
                ArrayList<Point> points = new ArrayList<>(leg.size());
                for (Pair<Double, Double> c : leg) {
                    // Point.fromLngLat takes longitude first. Here second is longitude and first is
                    // latitude, matching how Osrm builds each Pair as (lat, lng).
                    points.add(Point.fromLngLat(c.getSecond(), c.getFirst()));
                }
                feature = Feature.fromGeometry(LineString.fromLngLats(points));
                // "leg" is the position in the store's list, not in features, so a skipped short
                // leg does not shift the numbering. The opacity expressions fade every leg whose
                // value is not 0.
                feature.addNumberProperty("leg", index);
            }
            if (feature != null) {
                features.add(feature);
            }
            index = legIndex;
        }
        // If install has not run on this style, there is no source and nothing is drawn.
        Source source = style.getSource(SOURCE);
        GeoJsonSource geoJsonSource = source instanceof GeoJsonSource ? (GeoJsonSource) source : null;
        if (geoJsonSource != null) {
            // This replaces all features; an empty leg list clears the drawn route.
            geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(features));
        }
    }

    /** Sets the location component's camera mode, if the component is available and active. */
    public final void follow(MapLibreMap map, boolean following) {
        map.getClass();
        LocationComponent tracker;
        try {
            tracker = map.getLocationComponent();
        } catch (Throwable th) {
            tracker = null;
        }
        // If reading the component throws, it counts as absent, so follow does nothing.
        if (tracker != null && tracker.isLocationComponentActivated()) {
            tracker.setCameraMode(following ? CameraMode.TRACKING_COMPASS : CameraMode.TRACKING);
        }
    }

    /**
     * Adds the route source and its casing and line layers, below the first pin layer present (or
     * on top when there is none). Does nothing if the source already exists.
     */
    public final void install(Style style) {
        // Only the source is checked, so a second call on the same style adds no layers.
        if (style.getSource(SOURCE) != null) {
            return;
        }
        style.addSource(new GeoJsonSource(SOURCE));

        Layer casing = new LineLayer("nav-route-casing", SOURCE);
        // Width interpolates linearly with zoom.
        Expression lineWidthStops = Expression.interpolate(
                Expression.linear(), Expression.zoom(),
                Expression.stop(12, 6.0F), Expression.stop(18, 14.0F)
        );
        // This is the same hex as Brand navy. The casing is wider than the line, leaving 1.25 px
        // of edge on each side at zoom 12 ((6 − 3.5) / 2).
        casing.setProperties(PropertyFactory.lineColor("#0D3348"), new PaintPropertyValue<>("line-width", lineWidthStops),
                        new LayoutPropertyValue<>("line-cap", "round"), new LayoutPropertyValue<>("line-join", "round"),
                        new PaintPropertyValue<>("line-opacity", Expression.switchCase(new Expression("==", Expression.get("leg"), new Expression.ExpressionLiteral(0)), new Expression.ExpressionLiteral(1.0F), new Expression.ExpressionLiteral(0.55F))));

        Layer line = new LineLayer("nav-route-line", SOURCE);
        // Inner line: 3.5 px at zoom 12 to 8 px at 18, so 5.75 px at zoom 15.
        lineWidthStops = Expression.interpolate(
                Expression.linear(), Expression.zoom(),
                Expression.stop(12, 3.5F), Expression.stop(18, 8.0F)
        );
        line.setProperties(PropertyFactory.lineColor("#FFD92B"), new PaintPropertyValue<>("line-width", lineWidthStops),
                        new LayoutPropertyValue<>("line-cap", "round"), new LayoutPropertyValue<>("line-join", "round"),
                        new PaintPropertyValue<>("line-opacity", Expression.switchCase(new Expression("==", Expression.get("leg"), new Expression.ExpressionLiteral(0)), new Expression.ExpressionLiteral(1.0F), new Expression.ExpressionLiteral(0.45F))));

        // The anchor is the first pin layer present, in PIN_LAYERS order.
        String anchor = null;
        for (String it : PIN_LAYERS) {
            if (style.getLayer(it) != null) {
                anchor = it;
                break;
            }
        }
        if (anchor != null) {
            style.addLayerBelow(casing, anchor);  // below the pins
            // The line is placed by the casing's id, so the casing must be added first.
            style.addLayerAbove(line, casing.getId()); // above the casing
        } else {
            // With no pin layers, both go on top, casing first so the line draws over it.
            style.addLayer(casing);
            style.addLayer(line);
        }
    }


}
