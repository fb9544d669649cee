// Part of the MapLibre stand-in (no such class in MapLibre): draws the style's layers from their
// GeoJSON sources onto the MapView's canvas (fills, lines, circles, icons; no basemap tiles or
// text), and finds the features under a screen point or box for queryRenderedFeatures.
package org.maplibre.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.Property;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.GeometryCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.MultiLineString;
import org.maplibre.geojson.MultiPoint;
import org.maplibre.geojson.MultiPolygon;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;

final class MapPainter {
    /** Extra reach, in dp, around lines and icons when hit-testing a tap. */
    private static final float TOUCH_SLOP_DP = 4f;
    /** Icon half-size, in dp, for a symbol whose image is missing. */
    private static final float DEFAULT_ICON_HALF_DP = 12f;

    private MapPainter() {
    }

    /** A feature's geometry flattened into screen-pixel points, lines and polygon rings. */
    private static final class Shapes {
        final List<PointF> points = new ArrayList<>();
        final List<List<PointF>> lines = new ArrayList<>();
        final List<List<List<PointF>>> polygons = new ArrayList<>();
    }

    private interface Screen {
        PointF at(Point p);
    }

    private static Shapes shapes(Geometry g, Screen screen) {
        Shapes s = new Shapes();
        collect(g, screen, s);
        return s;
    }

    private static void collect(Geometry g, Screen screen, Shapes s) {
        if (g instanceof Point) {
            s.points.add(screen.at((Point) g));
        } else if (g instanceof MultiPoint) {
            for (Point p : ((MultiPoint) g).coordinates()) s.points.add(screen.at(p));
        } else if (g instanceof LineString) {
            s.lines.add(line(((LineString) g).coordinates(), screen));
        } else if (g instanceof MultiLineString) {
            for (List<Point> l : ((MultiLineString) g).coordinates()) s.lines.add(line(l, screen));
        } else if (g instanceof Polygon) {
            s.polygons.add(rings(((Polygon) g).coordinates(), screen));
        } else if (g instanceof MultiPolygon) {
            for (List<List<Point>> p : ((MultiPolygon) g).coordinates()) s.polygons.add(rings(p, screen));
        } else if (g instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) g).geometries()) collect(part, screen, s);
        }
    }

    private static List<PointF> line(List<Point> points, Screen screen) {
        List<PointF> out = new ArrayList<>(points.size());
        for (Point p : points) out.add(screen.at(p));
        return out;
    }

    private static List<List<PointF>> rings(List<List<Point>> rings, Screen screen) {
        List<List<PointF>> out = new ArrayList<>(rings.size());
        for (List<Point> r : rings) out.add(line(r, screen));
        return out;
    }

    private static Screen screenOf(MapLibreMap map) {
        final CameraPosition camera = map.getCameraPosition();
        final int w = map.viewWidth();
        final int h = map.viewHeight();
        final float density = map.density();
        return p -> MapMath.toScreen(p.latitude(), p.longitude(), camera, w, h, density);
    }

    // ---- property values ----

    private static Object value(Layer layer, String name, Feature feature, double zoom) {
        PropertyValue<?> v = layer.getPropertyValue(name);
        if (v == null) return null;
        Object raw = v.value;
        return raw instanceof Expression ? ((Expression) raw).evaluate(feature, zoom) : raw;
    }

    private static float number(Layer layer, String name, Feature feature, double zoom, float fallback) {
        Object v = value(layer, name, feature, zoom);
        return v instanceof Number ? ((Number) v).floatValue() : fallback;
    }

    private static int colour(Layer layer, String name, Feature feature, double zoom, int fallback) {
        Object v = value(layer, name, feature, zoom);
        if (v instanceof Integer) return (Integer) v;
        if (v instanceof String) {
            Integer c = parseColour((String) v);
            if (c != null) return c;
        }
        return fallback;
    }

    /** "#RGB", "#RRGGBB", "#AARRGGBB", colour names, "rgb(r,g,b)" and "rgba(r,g,b,a)". */
    static Integer parseColour(String s) {
        String t = s.trim();
        try {
            if (t.startsWith("rgb")) {
                String[] parts = t.substring(t.indexOf('(') + 1, t.lastIndexOf(')')).split(",");
                int r = Math.round(Float.parseFloat(parts[0].trim()));
                int g = Math.round(Float.parseFloat(parts[1].trim()));
                int b = Math.round(Float.parseFloat(parts[2].trim()));
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            if (t.length() == 4 && t.charAt(0) == '#') {
                t = "#" + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2) + t.charAt(3) + t.charAt(3);
            }
            return Color.parseColor(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int withOpacity(int colour, float opacity) {
        int a = Math.round(Color.alpha(colour) * Math.max(0f, Math.min(1f, opacity)));
        return (colour & 0x00FFFFFF) | (a << 24);
    }

    private static boolean shown(Layer layer) {
        return !Property.NONE.equals(layer.getVisibility().value);
    }

    private static List<Feature> featuresOf(Style style, Layer layer) {
        Source source = layer.getSourceId() == null ? null : style.getSource(layer.getSourceId());
        if (!(source instanceof GeoJsonSource)) return Collections.emptyList();
        return ((GeoJsonSource) source).querySourceFeatures();
    }

    // ---- drawing ----

    static void draw(Canvas canvas, MapLibreMap map) {
        Style style = map.getStyle();
        String uri = style != null && style.getUri() != null ? style.getUri() : "";
        // The ground colour is picked only from whether the style URL contains "dark"; MapLibre
        // instead draws whatever background layer and tiles the style itself defines.
        canvas.drawColor(uri.contains("dark") ? 0xFF1E2023 : 0xFFF2EFE9);
        if (style == null) return;
        double zoom = map.getCameraPosition().zoom;
        float density = map.density();
        Screen screen = screenOf(map);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No layer filter or min/max zoom is applied here, so every feature of a shown layer's
        // GeoJSON source is drawn, whereas MapLibre draws only the features that pass them.
        for (Layer layer : style.getLayers()) {
            if (!shown(layer)) continue;
            for (Feature f : featuresOf(style, layer)) {
                if (f.geometry() == null) continue;
                Shapes s = shapes(f.geometry(), screen);
                if (layer instanceof FillLayer) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(withOpacity(colour(layer, "fill-color", f, zoom, Color.BLACK),
                            number(layer, "fill-opacity", f, zoom, 1f)));
                    for (List<List<PointF>> polygon : s.polygons) canvas.drawPath(path(polygon, true), paint);
                } else if (layer instanceof LineLayer) {
                    float width = number(layer, "line-width", f, zoom, 1f) * density;
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(width);
                    paint.setColor(withOpacity(colour(layer, "line-color", f, zoom, Color.BLACK),
                            number(layer, "line-opacity", f, zoom, 1f)));
                    if ("round".equals(value(layer, "line-cap", f, zoom))) paint.setStrokeCap(Paint.Cap.ROUND);
                    if ("round".equals(value(layer, "line-join", f, zoom))) paint.setStrokeJoin(Paint.Join.ROUND);
                    Object dashes = value(layer, "line-dasharray", f, zoom);
                    if (dashes instanceof Float[] && ((Float[]) dashes).length >= 2) {
                        Float[] d = (Float[]) dashes;
                        float[] intervals = new float[d.length - d.length % 2];
                        for (int i = 0; i < intervals.length; i++) intervals[i] = d[i] * width;
                        paint.setPathEffect(new DashPathEffect(intervals, 0));
                    }
                    for (List<PointF> l : s.lines) canvas.drawPath(path(Collections.singletonList(l), false), paint);
                    for (List<List<PointF>> polygon : s.polygons) canvas.drawPath(path(polygon, true), paint);
                } else if (layer instanceof CircleLayer) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    // Only circle-color and circle-radius are read; circle-opacity, blur and
                    // stroke, which MapLibre applies, are ignored in this stub.
                    paint.setColor(colour(layer, "circle-color", f, zoom, Color.BLACK));
                    float r = number(layer, "circle-radius", f, zoom, 5f) * density;
                    for (PointF p : s.points) canvas.drawCircle(p.x, p.y, r, paint);
                } else if (layer instanceof SymbolLayer) {
                    Object name = value(layer, "icon-image", f, zoom);
                    Bitmap icon = name == null ? null : style.getImage(name.toString());
                    // A symbol with no stored image draws nothing, and text fields are never
                    // drawn, while MapLibre would still render the symbol's label.
                    if (icon == null) continue;
                    float size = number(layer, "icon-size", f, zoom, 1f);
                    paint.reset();
                    paint.setFilterBitmap(true);
                    paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, number(layer, "icon-opacity", f, zoom, 1f)))));
                    float hw = icon.getWidth() * size / 2;
                    float hh = icon.getHeight() * size / 2;
                    // Every icon is drawn centred on its point with no collision check, so
                    // overlapping icons all show, whereas MapLibre by default hides icons that
                    // would overlap others.
                    for (PointF p : s.points) {
                        canvas.drawBitmap(icon, null, new RectF(p.x - hw, p.y - hh, p.x + hw, p.y + hh), paint);
                    }
                }
            }
        }
    }

    private static Path path(List<List<PointF>> rings, boolean close) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        for (List<PointF> ring : rings) {
            for (int i = 0; i < ring.size(); i++) {
                PointF p = ring.get(i);
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            if (close) path.close();
        }
        return path;
    }

    // ---- queries ----

    /**
     * Features whose drawn shape covers the screen point [x],[y] (or, with [box], reaches into the
     * box), from the top layer down; only layers in [layerIds] when that is not empty.
     */
    static List<Feature> query(MapLibreMap map, float x, float y, RectF box, String[] layerIds) {
        List<Feature> out = new ArrayList<>();
        Style style = map.getStyle();
        if (style == null) return out;
        double zoom = map.getCameraPosition().zoom;
        float density = map.density();
        float slop = TOUCH_SLOP_DP * density;
        Screen screen = screenOf(map);
        List<Layer> layers = style.getLayers();
        Collections.reverse(layers);
        for (Layer layer : layers) {
            if (!shown(layer) || !wanted(layer, layerIds)) continue;
            for (Feature f : featuresOf(style, layer)) {
                if (f.geometry() == null || out.contains(f)) continue;
                Shapes s = shapes(f.geometry(), screen);
                boolean hit = false;
                if (layer instanceof SymbolLayer || layer instanceof CircleLayer) {
                    float hw;
                    float hh;
                    if (layer instanceof CircleLayer) {
                        hw = hh = number(layer, "circle-radius", f, zoom, 5f) * density;
                    } else {
                        Object name = value(layer, "icon-image", f, zoom);
                        Bitmap icon = name == null ? null : style.getImage(name.toString());
                        float size = number(layer, "icon-size", f, zoom, 1f);
                        hw = icon != null ? icon.getWidth() * size / 2 : DEFAULT_ICON_HALF_DP * density;
                        hh = icon != null ? icon.getHeight() * size / 2 : DEFAULT_ICON_HALF_DP * density;
                    }
                    for (PointF p : s.points) {
                        RectF shape = new RectF(p.x - hw, p.y - hh, p.x + hw, p.y + hh);
                        if (box != null ? RectF.intersects(shape, box) : shape.contains(x, y)) hit = true;
                    }
                } else if (layer instanceof LineLayer) {
                    float reach = number(layer, "line-width", f, zoom, 1f) * density / 2 + slop;
                    List<List<PointF>> lines = new ArrayList<>(s.lines);
                    for (List<List<PointF>> polygon : s.polygons) lines.addAll(polygon);
                    for (List<PointF> l : lines) {
                        if (nearLine(l, x, y, reach) || (box != null && anyInside(l, box))) hit = true;
                    }
                } else if (layer instanceof FillLayer) {
                    for (List<List<PointF>> polygon : s.polygons) {
                        if (inside(polygon, x, y)) hit = true;
                        if (box != null) for (List<PointF> ring : polygon) if (anyInside(ring, box)) hit = true;
                    }
                }
                if (hit) out.add(f);
            }
        }
        return out;
    }

    private static boolean wanted(Layer layer, String[] layerIds) {
        if (layerIds == null || layerIds.length == 0) return true;
        for (String id : layerIds) if (layer.getId().equals(id)) return true;
        return false;
    }

    private static boolean anyInside(List<PointF> points, RectF box) {
        for (PointF p : points) if (box.contains(p.x, p.y)) return true;
        return false;
    }

    private static boolean nearLine(List<PointF> line, float x, float y, float reach) {
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = line.get(i);
            PointF b = line.get(i + 1);
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            double px = a.x + t * dx - x;
            double py = a.y + t * dy - y;
            if (px * px + py * py <= reach * reach) return true;
        }
        return line.size() == 1 && Math.hypot(line.get(0).x - x, line.get(0).y - y) <= reach;
    }

    /** Even-odd rule over all rings, so holes are left out. */
    private static boolean inside(List<List<PointF>> rings, float x, float y) {
        boolean in = false;
        for (List<PointF> ring : rings) {
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                PointF a = ring.get(i);
                PointF b = ring.get(j);
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) in = !in;
            }
        }
        return in;
    }
}
