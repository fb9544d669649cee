// Stand-in for MapLibre's org.maplibre.android.maps.MapView: a real Android view (a FrameLayout)
// that owns one stand-in MapLibreMap, hands it out through getMapAsync, follows the lifecycle
// calls, draws the style's own layers (no basemap tiles) and turns taps, long presses, drags and
// double taps into map clicks and camera moves. No native renderer.
package org.maplibre.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.modes.CameraMode;

public class MapView extends FrameLayout {
    private final MapLibreMap map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final GestureDetector gestures;
    private boolean ready;
    private boolean destroyed;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new MapLibreMap(this);
        gestures = new GestureDetector(context, new Gestures());
        // Like the real view, the map is handed out after construction has returned, from the
        // main thread's queue.
        main.post(this::becomeReady);
    }

    private void becomeReady() {
        if (destroyed) return;
        ready = true;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback c : callbacks) c.onMapReady(map);
    }

    /** [callback] gets the map once it is ready: later on the main thread, never during this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (destroyed) return;
        if (ready) {
            // Unlike MapLibre, which calls back at once when the map is already ready, this stub
            // always posts the callback to the main thread's queue.
            main.post(() -> {
                if (!destroyed) callback.onMapReady(map);
            });
        } else {
            waiting.add(callback);
        }
    }

    // ---- lifecycle ----

    // Start, resume, pause and stop change nothing here: there is no render thread to run or halt.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Ends the map: no more map-ready callbacks or gestures. */
    public void onDestroy() {
        destroyed = true;
        waiting.clear();
    }

    // ---- drawing and touch ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapPainter.draw(canvas, map);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed || !ready) return false;
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.notifyIdle();
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    /** A move made by the user's hand: it ends location tracking, as a drag does on the real map. */
    private void moveByGesture(CameraPosition next) {
        LocationComponent location = map.getLocationComponent();
        if (location.isLocationComponentActivated() && location.getCameraMode() != CameraMode.NONE) {
            location.setCameraMode(CameraMode.NONE);
        }
        map.setCamera(next);
    }

    /**
     * Only taps, long presses, one-finger drags and double taps are handled; pinch zoom, rotation,
     * tilt and fling, which MapLibre's view supports, do nothing here.
     */
    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return map.click(map.getProjection().fromScreenLocation(new PointF(e.getX(), e.getY())));
        }

        @Override
        public void onLongPress(MotionEvent e) {
            map.longClick(map.getProjection().fromScreenLocation(new PointF(e.getX(), e.getY())));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The ground under the view's focus moves by the finger's travel.
            CameraPosition c = map.getCameraPosition();
            PointF focus = MapMath.focus(c, map.viewWidth(), map.viewHeight());
            LatLng target = map.getProjection().fromScreenLocation(new PointF(focus.x + distanceX, focus.y + distanceY));
            dragging = true;
            moveByGesture(new CameraPosition(target, c.zoom, c.tilt, c.bearing, c.padding));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            CameraPosition c = map.getCameraPosition();
            // Zooms in about the view's focus with the target left unchanged, whereas MapLibre's
            // double tap zooms in around the tapped point.
            moveByGesture(new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing, c.padding));
            map.notifyIdle();
            return true;
        }
    }
}
