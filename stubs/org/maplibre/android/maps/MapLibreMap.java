// Stand-in for MapLibre's org.maplibre.android.maps.MapLibreMap: keeps the camera, the style and
// the app's listeners in memory; camera updates take effect at once and then call the idle
// listeners; feature queries are answered from the style's GeoJSON
// sources. No native renderer. Only the members the app calls are here.
package org.maplibre.android.maps;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.geojson.Feature;

public final class MapLibreMap {
    static final double MIN_ZOOM = 0.0;
    static final double MAX_ZOOM = 25.5;
    static final double MAX_TILT = 60.0;

    private final MapView view;
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent;
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0, null);
    private volatile Style style;

    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();

    MapLibreMap(MapView view) {
        this.view = view;
        this.locationComponent = new LocationComponent(this);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Applied at once; there is no animation to wait for. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        // durationMs is ignored and the idle listeners run before this returns, whereas MapLibre
        // animates and reports idle later.
        apply(update);
    }

    private void apply(CameraUpdate update) {
        setCamera(update.getCameraPosition(this));
        notifyIdle();
    }

    /** Sets the camera (kept inside the map's limits) and redraws if it changed. */
    void setCamera(CameraPosition next) {
        CameraPosition clamped = clamp(next);
        if (clamped.equals(camera)) return;
        camera = clamped;
        invalidate();
    }

    void notifyIdle() {
        for (OnCameraIdleListener l : idleListeners) l.onCameraIdle();
    }

    private CameraPosition clamp(CameraPosition p) {
        LatLng t = p.target != null ? p.target : camera.target;
        double lat = Math.max(-MapMath.MAX_LATITUDE, Math.min(MapMath.MAX_LATITUDE, t.getLatitude()));
        double lon = ((t.getLongitude() + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double zoom = Double.isNaN(p.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom));
        double tilt = Double.isNaN(p.tilt) ? camera.tilt : Math.max(0, Math.min(MAX_TILT, p.tilt));
        double bearing = Double.isNaN(p.bearing) ? camera.bearing : ((p.bearing % 360.0) + 360.0) % 360.0;
        LatLng target = lat == t.getLatitude() && lon == t.getLongitude() ? t : new LatLng(lat, lon);
        return new CameraPosition(target, zoom, tilt, bearing, p.padding);
    }

    /**
     * The camera that fits [bounds] in the view inside [padding] (left, top, right, bottom pixels),
     * looking straight down with north up.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        int pl = padding != null && padding.length > 0 ? padding[0] : 0;
        int pt = padding != null && padding.length > 1 ? padding[1] : 0;
        int pr = padding != null && padding.length > 2 ? padding[2] : 0;
        int pb = padding != null && padding.length > 3 ? padding[3] : 0;
        float density = density();
        double x0 = MapMath.x(bounds.getLonWest());
        double x1 = MapMath.x(bounds.getLonEast());
        if (x1 < x0) x1 += 1; // crosses the antimeridian
        double y0 = MapMath.y(bounds.getLatNorth());
        double y1 = MapMath.y(bounds.getLatSouth());
        double availableW = Math.max(1, viewWidth() - pl - pr);
        double availableH = Math.max(1, viewHeight() - pt - pb);
        double spanX = (x1 - x0) * MapMath.worldSize(0, density);
        double spanY = (y1 - y0) * MapMath.worldSize(0, density);
        double scale = Double.POSITIVE_INFINITY;
        if (spanX > 0) scale = Math.min(scale, availableW / spanX);
        if (spanY > 0) scale = Math.min(scale, availableH / spanY);
        double zoom = Double.isInfinite(scale) ? MAX_ZOOM : Math.log(scale) / Math.log(2);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // Put the middle of the bounds at the middle of the padded area.
        double world = MapMath.worldSize(zoom, density);
        double tx = (x0 + x1) / 2 - ((pl - pr) / 2.0) / world;
        double ty = (y0 + y1) / 2 - ((pt - pb) / 2.0) / world;
        ty = Math.max(0, Math.min(1, ty));
        // MapLibre keeps the current bearing and tilt for this camera; this stub always gives tilt
        // 0 and bearing 0, so fitting bounds also undoes any rotation.
        return new CameraPosition(new LatLng(MapMath.lat(ty), MapMath.lon(tx)), zoom, 0, 0, null);
    }

    public Projection getProjection() {
        return projection;
    }

    // ---- style ----

    /** The loaded style, or null before the first setStyle. */
    public Style getStyle() {
        return style;
    }

    /** Loads the style at once (nothing is fetched): it starts empty, then [callback] is told. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        Style old = style;
        if (old != null) old.setLoaded(false);
        Style next = new Style(builder.getUri(), this);
        next.setLoaded(true);
        style = next;
        invalidate();
        // The callback runs before setStyle returns, while MapLibre fetches the style and calls
        // back later, so code after setStyle sees the new style only in this stub.
        if (callback != null) callback.onStyleLoaded(next);
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    // ---- features ----

    /** Features drawn under [point] (screen pixels), top layer first; only [layerIds] if any are given. */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return MapPainter.query(this, point.x, point.y, null, layerIds);
    }

    // ---- location ----

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    // ---- listeners ----

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    /** A tap at [point]: listeners are asked in order until one returns true. */
    boolean click(LatLng point) {
        for (OnMapClickListener l : clickListeners) {
            if (l.onMapClick(point)) return true;
        }
        return false;
    }

    boolean longClick(LatLng point) {
        for (OnMapLongClickListener l : longClickListeners) {
            if (l.onMapLongClick(point)) return true;
        }
        return false;
    }

    // ---- view ----

    void invalidate() {
        view.postInvalidate();
    }

    /** View width in pixels; before layout, the screen width. */
    int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : Math.max(1, metrics().widthPixels);
    }

    int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : Math.max(1, metrics().heightPixels);
    }

    float density() {
        float d = metrics().density;
        return d > 0 ? d : 1f;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    // ---- listener types ----

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        /** True when the click was handled, so later listeners are not asked. */
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }
}
