/*
 * Holds a nullable MapLibre map and lets Compose code drive it: it draws a scan circle and scout
 * markers into GeoJSON sources, moves the camera and switches the location follow mode. Each
 * drawing method returns quietly until both the map and its style exist. It adds its source,
 * layers and images only the first time, and after that it only replaces the GeoJSON. tracking is
 * Compose state, so UI that reads it recomposes when followMe changes it.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon

/**
 * Bridge between Compose UI and the MapLibre instance.
 */
class MapController {
    /**
     * Stays null until module code assigns it, and every method here does nothing while it is
     * null.
     */
    internal var map: MapLibreMap? = null

    /** 1 = following the user, 2 = following with compass bearing. */
    var tracking by mutableIntStateOf(1)
        internal set

    var onLongPress: ((Double, Double) -> Unit)? = null
    /**
     * locationGranted invokes this callback, and does nothing when it is null.
     */
    internal var onLocationGranted: (() -> Unit)? = null

    /** Round marker bitmap with a centred glyph, white ring and drop shadow. */
    private fun scoutBadge(glyph: String, color: Int): android.graphics.Bitmap {
        // The 96-pixel square leaves room around the radius-40 circle for the shadow's blur of 6
        // and downward offset of 2, because 40 + 6 + 2 = 48.
        val size = 96
        val bmp = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
        val c = android.graphics.Canvas(bmp)
        val fill = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            setShadowLayer(6f, 0f, 2f, 0x66000000)
        }
        c.drawCircle(48f, 48f, 40f, fill)
        val ring = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            this.color = android.graphics.Color.WHITE
            style = android.graphics.Paint.Style.STROKE
            strokeWidth = 6f
        }
        // The ring has the same centre and radius as the fill, so the 6-pixel stroke straddles the
        // fill's edge.
        c.drawCircle(48f, 48f, 40f, ring)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 46f
            textAlign = android.graphics.Paint.Align.CENTER
            this.color = android.graphics.Color.WHITE
            isFakeBoldText = true
        }
        // Text is drawn from its baseline, and ascent is negative, so shifting by half of ascent
        // plus descent centres the glyph; for example, ascent -44 and descent 12 put the baseline
        // at 48 + 16 = 64.
        c.drawText(glyph, 48f, 48f - (paint.descent() + paint.ascent()) / 2, paint)
        return bmp
    }

    /** Draws a dashed yellow circle of [radius] metres around the scan centre. */
    fun showScan(lat: Double, lon: Double, radius: Double) {
        // The source and its fill and line layers are added only when "scan" is missing, so repeat
        // calls just replace the polygon.
        val map = map ?: return
        val style = map.style ?: return
        if (style.getSource("scan") == null) {
            style.addSource(GeoJsonSource("scan"))
            style.addLayer(FillLayer("scan-fill", "scan").withProperties(
                PropertyFactory.fillColor("#FFD92B"),
                PropertyFactory.fillOpacity(0.14f),
            ))
            style.addLayer(LineLayer("scan-line", "scan").withProperties(
                PropertyFactory.lineColor("#FFD92B"),
                PropertyFactory.lineWidth(3f),
                PropertyFactory.lineDasharray(arrayOf(3f, 2f)),
            ))
        }
        // 65 points (first and last coincide) so the ring is closed; 111320 m per degree of latitude.
        val ring = (0..64).map { i ->
            val angle = Math.toRadians(i * 360.0 / 64.0)
            // North offset in degrees: at angle 0 with a radius of 111.32 m this is 0.001.
            val dLat = Math.cos(angle) * radius / 111320.0
            // The east offset is divided by cos(latitude) because degrees of longitude shrink away
            // from the equator; at latitude 60 and angle 90, the same 111.32 m gives 0.002.
            val dLon = Math.sin(angle) * radius / (Math.cos(Math.toRadians(lat)) * 111320.0)
            Point.fromLngLat(dLon + lon, dLat + lat)
        }
        (style.getSource("scan") as? GeoJsonSource)?.setGeoJson(Feature.fromGeometry(Polygon.fromLngLats(listOf(ring))))
    }

    /**
     * The layer picks each feature's badge from its done property, and overlap is allowed so every
     * spot shows; each call replaces all the markers, so an empty list removes them.
     */
    fun showScoutSpots(spots: List<ScoutSpot>) {
        val map = map ?: return
        val style = map.style ?: return
        if (style.getSource("scout") == null) {
            style.addImage("scout-walk", scoutBadge("\uD83D\uDEB6", android.graphics.Color.rgb(0xFF, 0xD9, 0x2B)))
            style.addImage("scout-done", scoutBadge("✓", android.graphics.Color.rgb(0x34, 0xC7, 0x59)))
            style.addSource(GeoJsonSource("scout"))
            style.addLayer(SymbolLayer("scout-sym", "scout").withProperties(
                PropertyFactory.iconImage(
                    Expression.switchCase(
                        Expression.get("done"),
                        Expression.literal("scout-done"),
                        Expression.literal("scout-walk"),
                    ),
                ),
                PropertyFactory.iconSize(0.5f),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true),
            ))
        }
        val feats = spots.map {
            Feature.fromGeometry(Point.fromLngLat(it.lon, it.lat)).apply { addBooleanProperty("done", it.done) }
        }
        (style.getSource("scout") as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(feats))
    }

    /**
     * Empties both sources but keeps their layers and images for later show calls; if a source was
     * never added, the as? cast yields null and nothing happens.
     */
    fun clearScan() {
        val style = map?.style ?: return
        (style.getSource("scan") as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
        (style.getSource("scout") as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
    }

    fun flyTo(lat: Double, lon: Double, zoom: Double = 16.0) {
        map?.animateCamera(
            CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lon), zoom, -1.0, -1.0, null)),
            300,
        )
    }

    /**
     * Returns without change if there is no map, or if the location component can't be read or
     * isn't activated.
     */
    fun followMe() {
        val m = map ?: return
        val loc = runCatching { m.locationComponent }.getOrNull() ?: return
        if (!loc.isLocationComponentActivated) return  // location not ready — ignore
        // Switch between the two follow camera modes.
        loc.cameraMode = if (loc.cameraMode == CameraMode.TRACKING) CameraMode.TRACKING_COMPASS else CameraMode.TRACKING
        // Any starting mode other than TRACKING becomes TRACKING, and tracking then mirrors the
        // mode chosen.
        tracking = if (loc.cameraMode == CameraMode.TRACKING_COMPASS) 2 else 1
        // Zooms in over 750 ms only when entering plain tracking from further out: at zoom 14 it
        // animates to 16.5, and at 17 it stays.
        if (tracking == 1 && m.cameraPosition.zoom < 16.5) {
            loc.zoomWhileTracking(16.5, 750L)
        }
    }

    fun locationGranted() {
        onLocationGranted?.invoke()
    }
}
