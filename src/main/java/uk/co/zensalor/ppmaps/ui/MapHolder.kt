/*
 * Keeps one MapLibre map in step with the app state. The setters store the latest pins, areas,
 * range flag, weather, avatar and heat in fields, then write them as GeoJSON into fixed source ids
 * whenever a style is present. ready() wires the listeners and asks for the first style. Each
 * style load (onMapLoaded) rebuilds every source and layer and replays those fields, so the
 * setters may be called before or after it in any order. Icons are fetched on a main-thread
 * coroutine scope and tracked by id in bitmaps, loaded and loading; loaded and loading are reset
 * for each style. stopAnimations ends the scope and location updates for good.
 */
package uk.co.zensalor.ppmaps.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.nav.NavRouteLayer
import uk.co.zensalor.ppmaps.net.Diadem

/**
 * Owns the MapLibre map behind [PPMap]: the basemap style, the overlay sources and layers (pins
 * and their outlines, areas, ranges, weather, avatar, heat), the pin icons, and the listeners that
 * pass the camera, taps, long presses and the device location back to the store and the controller.
 *
 * Overlays pushed before the map or a style is ready are kept and drawn once the style loads.
 */
class MapHolder(private val context: Context) {
    /**
     * Set by ready; regionChanged, setDark and enableLocation do nothing while it is null.
     */
    private var map: MapLibreMap? = null
    private var store: AppStore? = null
    private var controller: MapController? = null

    /** The loaded style; null until the map is ready. */
    var style: Style? = null
        private set

    /**
     * Starts true, so ready loads the dark style unless setDark(false) ran first; the style url is
     * always read from this flag.
     */
    private var dark = true
    /**
     * Last values the setters received, kept so a freshly loaded style can be filled again.
     */
    private var pins: List<MapPin> = emptyList()
    private var areas: List<Diadem.ScanArea> = emptyList()
    private var showRanges = false
    private var weather: List<AppStore.WeatherCell> = emptyList()
    private var avatar: Bitmap? = null
    private var heat: List<Triple<Double, Double, Int>> = emptyList()

    /** At most four icon downloads run at once. */
    internal val iconSlots = Semaphore(4)
    /** Icons by URL, kept so a new style gets them again without a download. */
    internal val bitmaps = mutableMapOf<String, Bitmap>()
    /** Image ids in the current style. */
    internal val loaded = mutableSetOf<String>()
    /** Image ids being fetched. */
    internal val loading = mutableSetOf<String>()

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Dispatchers.Main keeps
     * every style call on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The pending debounced drawPins; scheduleRedraw cancels it before starting the next.
     */
    private var redraw: Job? = null
    /**
     * Non-null once updates are registered, which stops enableLocation from registering a second
     * callback after a style change.
     */
    private var locationCallback: LocationCallback? = null

    /** Wires the map once MapView hands it over, then loads the basemap style. */
    fun ready(map: MapLibreMap, store: AppStore, controller: MapController) {
        this.map = map
        this.store = store
        this.controller = controller
        // The controller gets the same map instance, so its camera moves act on this map.
        controller.map = map
        // Granting permission later turns location on at once, without waiting for another style
        // load.
        controller.onLocationGranted = { enableLocation() }
        // Each settled camera asks the store for the pins of the new view.
        map.addOnCameraIdleListener { regionChanged(force = false) }
        map.addOnMapClickListener { point ->
            val at = map.projection.toScreenLocation(point)
            // Only the pin layers are queried; the first returned feature that carries an "id"
            // wins, so taps on areas, ranges or outlines never select anything.
            val id = map.queryRenderedFeatures(at, *PIN_LAYERS).firstNotNullOfOrNull {
                if (it.hasProperty("id")) it.getStringProperty("id") else null
            }
            // A tap on empty map closes the open card.
            store.selected = id?.let { pid -> pins.firstOrNull { it.id == pid } }
            // A tap on a pin consumes the click; a tap on empty map returns false and other click
            // listeners still get it.
            id != null
        }
        map.addOnMapLongClickListener { point ->
            controller.onLongPress?.invoke(point.latitude, point.longitude)
            // Long presses are always consumed, even when the controller has no onLongPress set.
            true
        }
        // onMapLoaded runs in the style callback, only after the style has finished loading.
        map.setStyle(mapStyleUrl(dark)) { s -> onMapLoaded(map, s) }
        // The first view is loaded without waiting for the camera to move.
        regionChanged(force = false)
    }

    /** Switches the basemap between the dark and the light style. */
    fun setDark(value: Boolean) {
        // An unchanged value returns early, because reloading a style wipes every source, layer
        // and image.
        if (value == dark) return
        dark = value
        // Before ready only the flag changes; ready then loads the matching style.
        val m = map ?: return
        m.setStyle(mapStyleUrl(value)) { s -> onMapLoaded(m, s) }
    }

    /**
     * A style has loaded: it holds none of our sources, layers or images, so all of them are added
     * again and the last pushed overlays redrawn.
     */
    private fun onMapLoaded(map: MapLibreMap, style: Style) {
        this.style = style
        // Image ids belong to the old style, so both sets are emptied. Otherwise setPins and
        // setWeather would skip ids that this style does not hold.
        loaded.clear()
        loading.clear()
        // Layers are added bottom to top: areas, outlines, ranges, heat, weather, pin base icons,
        // pin icons, Pokémon, then the avatar. Each source is added before the layers that read
        // it.
        style.addSource(GeoJsonSource(AREAS))
        style.addLayer(FillLayer("areas-fill", AREAS).withProperties(
            PropertyFactory.fillColor("#FFD92B"),
            PropertyFactory.fillOpacity(0.06f),
        ))
        style.addLayer(LineLayer("areas-line", AREAS).withProperties(
            PropertyFactory.lineColor("#FFD92B"),
            PropertyFactory.lineWidth(1.5f),
        ))
        style.addSource(GeoJsonSource(OUTLINES))
        style.addLayer(LineLayer("outlines-line", OUTLINES).withProperties(
            PropertyFactory.lineColor("#3FD37B"),
            PropertyFactory.lineWidth(2f),
        ))
        style.addSource(GeoJsonSource(RANGES))
        style.addLayer(FillLayer("ranges-fill", RANGES).withProperties(
            PropertyFactory.fillColor("#1C8FE3"),
            PropertyFactory.fillOpacity(0.12f),
        ))
        style.addSource(GeoJsonSource(HEAT))
        style.addLayer(CircleLayer("heat-circle", HEAT).withProperties(
            PropertyFactory.circleColor("rgba(228,59,47,0.35)"),
            PropertyFactory.circleRadius(14f),
        ))
        style.addSource(GeoJsonSource(WEATHER))
        style.addLayer(SymbolLayer("weather-sym", WEATHER).withProperties(
            PropertyFactory.iconImage(Expression.get("icon")),
            PropertyFactory.iconSize(0.5f),
            PropertyFactory.iconAllowOverlap(true),
        ))
        // Pokémon get their own source so their layer, added later, always draws above stops and
        // gyms.
        style.addSource(GeoJsonSource(OTHERS))
        style.addSource(GeoJsonSource(MONS))
        // The base icon (the stop or gym under a reward or raid) draws below the pin's own icon.
        style.addLayer(SymbolLayer("others-base", OTHERS).withProperties(
            PropertyFactory.iconImage(Expression.get("base")),
            PropertyFactory.iconSize(0.5f),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        ))
        style.addLayer(SymbolLayer("others-sym", OTHERS).withProperties(
            PropertyFactory.iconImage(Expression.get("icon")),
            PropertyFactory.iconSize(0.5f),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        ))
        // Added last of the pin layers, which matches PIN_LAYERS listing "mons-sym" first.
        style.addLayer(SymbolLayer("mons-sym", MONS).withProperties(
            PropertyFactory.iconImage(Expression.get("icon")),
            PropertyFactory.iconSize(0.5f),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        ))
        style.addSource(GeoJsonSource(ME))
        // Reads the fixed AVATAR image id, which setAvatar adds to or removes from the style.
        style.addLayer(SymbolLayer("avatar-sym", ME).withProperties(
            PropertyFactory.iconImage(AVATAR),
            PropertyFactory.iconSize(0.5f),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
        ))
        // The route goes below the pin layers, so they must exist first; it is redrawn here
        // because PPMap only draws it when the route changes.
        val nav = PPMapsApp.instance.nav
        // install, draw and dim receive the new style; dim gets true only while nav is active and
        // not routeOnly.
        NavRouteLayer.INSTANCE.install(style)
        NavRouteLayer.INSTANCE.draw(style, nav)
        NavRouteLayer.INSTANCE.dim(style, nav.isActive && !nav.routeOnly)
        // The replay runs after all layers exist. setPins also re-adds cached bitmaps to the new
        // style.
        drawAreas()
        drawRanges()
        drawHeat()
        setWeather(weather)
        setAvatar(avatar)
        setPins(pins)
        // Called again because the location component is activated against a specific style.
        enableLocation()
    }

    /** Shows the device location and follows it, once a location permission is granted. */
    private fun enableLocation() {
        val map = map ?: return
        val style = style ?: return
        // Either fine or coarse location is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        val location = map.locationComponent
        // Read before activation, so it is true only on the very first activation.
        val first = !location.isLocationComponentActivated
        location.activateLocationComponent(LocationComponentActivationOptions.builder(context, style).build())
        location.isLocationComponentEnabled = true
        // Only the first time: a new style (dark or light) keeps the camera where it is.
        if (first) {
            // A controller tracking value of 2 selects TRACKING_COMPASS; any other value selects
            // TRACKING.
            location.cameraMode = if (controller?.tracking == 2) CameraMode.TRACKING_COMPASS else CameraMode.TRACKING
            // With no last known fix, the camera stays put until the first update arrives.
            location.lastKnownLocation?.let {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16.0))
            }
        }
        // Style changes re-activate the component above but reuse the one registered callback.
        if (locationCallback != null) return
        // Positions also go to the store: the radar, distances and the avatar use them.
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result without a location is ignored.
                val last = result.lastLocation ?: return
                // The first fix brings the camera in to street level.
                if (store?.myLocation == null) {
                    // Checked before locationChanged below, so it sees the store's location from
                    // before this fix.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(last.latitude, last.longitude), 16.0))
                }
                store?.locationChanged(last.latitude, last.longitude)
                // The heading is only sent when the fix carries a bearing.
                if (last.hasBearing()) store?.headingChanged(last.bearing)
                // Runs after locationChanged because drawAvatar reads store.myLocation.
                drawAvatar()
            }
        }
        try {
            // High-accuracy updates about every 5000 ms, delivered on the main looper, so the
            // callback can touch the map directly.
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(
                LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5_000L).build(),
                callback,
                Looper.getMainLooper(),
            )
            // Stored only after a successful request, so a SecurityException leaves it null and a
            // later enableLocation tries again.
            locationCallback = callback
        } catch (_: SecurityException) {
            // The permission was taken back; the map just doesn't follow.
        }
    }

    private fun regionChanged(force: Boolean) {
        val map = map ?: return
        // The visible bounds become a Box in south, north, west, east order.
        val bounds = map.projection.visibleRegion.latLngBounds
        store?.regionChanged(
            Diadem.Box(bounds.latSouth, bounds.latNorth, bounds.lonWest, bounds.lonEast),
            force,
        )
    }

    /** Stops the holder's background work: icon loads, redraws and location updates. */
    fun stopAnimations() {
        // A cancelled scope starts no more work, so this ends the holder's icon loads and redraws
        // for good.
        scope.cancel()
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(it) }
        locationCallback = null
    }

    fun setPins(value: List<MapPin>) {
        pins = value
        drawPins()
        // Each icon URL is fetched once per style; the pins show it as soon as it is added.
        val wanted = value.flatMap { listOfNotNull(it.icons.firstOrNull(), it.baseIcon) }.toSet()
        for (url in wanted) {
            // Skips ids already in the style or already being fetched.
            if (url in loaded || url in loading) continue
            val cached = bitmaps[url]
            if (cached != null) {
                // Before a style exists the url is only marked as loaded; onMapLoaded's clear
                // undoes that mark.
                style?.addImage(url, cached)
                loaded += url
                continue
            }
            loading += url
            // loadIconsFor reads the pins field when the coroutine starts, not the list passed in
            // here.
            scope.launch { loadIconsFor(pins, url) }
        }
    }

    private fun drawPins() {
        val style = style ?: return
        // Each pin becomes a point carrying its id, plus its first icon and base icon when
        // present; the symbol layers and tap lookup read these properties.
        fun features(of: List<MapPin>) = FeatureCollection.fromFeatures(of.map { pin ->
            Feature.fromGeometry(Point.fromLngLat(pin.lon, pin.lat)).apply {
                addStringProperty("id", pin.id)
                pin.icons.firstOrNull()?.let { addStringProperty("icon", it) }
                pin.baseIcon?.let { addStringProperty("base", it) }
            }
        })
        // Pokémon go to the MONS source; every other layer goes to OTHERS.
        val (mons, others) = pins.partition { it.layer == MapLayer.POKEMON }
        (style.getSource(MONS) as? GeoJsonSource)?.setGeoJson(features(mons))
        (style.getSource(OTHERS) as? GeoJsonSource)?.setGeoJson(features(others))
        // Ranges and outlines are built from the pins, so they are redrawn with each pin update.
        drawRanges()
        drawOutlines()
    }

    /** Each drawn pin's outline: a nest's polygon as its rings, a route's waypoints as one line. */
    private fun drawOutlines() {
        val style = style ?: return
        // Only pins with an outline are drawn; each outline line becomes a list of points in
        // lng/lat order.
        val features = pins.filter { it.outline.isNotEmpty() }.map { pin ->
            val lines = pin.outline.map { line -> line.map { Point.fromLngLat(it.longitude, it.latitude) } }
            // A route draws only its first line. Any other pin becomes a polygon with each line as
            // a ring, closed if needed.
            Feature.fromGeometry(
                if (pin.layer == MapLayer.ROUTES) LineString.fromLngLats(lines.first())
                else Polygon.fromLngLats(lines.map(::closed)),
            ).apply { addStringProperty("id", pin.id) }
        }
        (style.getSource(OUTLINES) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    /** Redraws the pins a moment after the last icon arrived, so a burst of icons redraws once. */
    internal fun scheduleRedraw() {
        // Cancelling the previous job debounces: icons arriving at 0, 100 and 200 ms give a single
        // drawPins at about 450 ms.
        redraw?.cancel()
        redraw = scope.launch {
            delay(250)
            drawPins()
        }
    }

    /** Downloads one image as a software bitmap, or null when it can't be loaded. */
    internal suspend fun bitmap(url: String): Bitmap? {
        val result = context.imageLoader.execute(
            ImageRequest.Builder(context).data(url).allowHardware(false).size(ICON_PX).build(),
        )
        // Any result other than SuccessResult, such as an error, returns null.
        val drawable = (result as? SuccessResult)?.drawable ?: return null
        // A drawable with no intrinsic size reports -1, and toBitmap needs positive sizes, so each
        // side is raised to at least 1.
        return drawable.toBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1))
    }

    fun setAreas(value: List<Diadem.ScanArea>) {
        areas = value
        drawAreas()
    }

    private fun drawAreas() {
        val style = style ?: return
        // Area rings hold (lat, lon) pairs, swapped here to GeoJSON's lng/lat order; each ring is
        // closed.
        val features = areas.map { area ->
            Feature.fromGeometry(Polygon.fromLngLats(area.rings.map { ring ->
                closed(ring.map { (lat, lon) -> Point.fromLngLat(lon, lat) })
            })).apply { addStringProperty("name", area.name) }
        }
        (style.getSource(AREAS) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    fun setShowRanges(value: Boolean) {
        showRanges = value
        drawRanges()
    }

    /** The interaction range around each gym and stop on the map. */
    private fun drawRanges() {
        val style = style ?: return
        // With ranges off, an empty collection clears the circles; pins with a fortKey are the
        // gyms and stops.
        val forts = if (showRanges) pins.filter { it.fortKey != null } else emptyList()
        // Each fort gets an 80 m circle from circle().
        val features = forts.map { Feature.fromGeometry(circle(it.lat, it.lon, RANGE_METRES)) }
        (style.getSource(RANGES) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    fun setWeather(value: List<AppStore.WeatherCell>) {
        weather = value
        // The list is kept even without a style, so onMapLoaded can replay it.
        val style = style ?: return
        val features = value.map { cell ->
            Feature.fromGeometry(Point.fromLngLat(cell.lon, cell.lat)).apply {
                // The image id is "weather-" plus the condition, matching the ids fetched below.
                addStringProperty("icon", "weather-${cell.condition}")
            }
        }
        (style.getSource(WEATHER) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(features))
        // One request per missing condition: ten cells with the same condition ask for one image.
        val wanted = value.map { "weather-${it.condition}" }.distinct().filter { it !in loaded && it !in loading }
        if (wanted.isEmpty()) return
        // Marked as loading before the launch, so a second call in the meantime asks for nothing
        // new.
        loading += wanted
        scope.launch { setWeatherBitmaps(wanted) }
    }

    /** The map avatar, drawn at the device location; null hides it. */
    fun setAvatar(value: Bitmap?) {
        avatar = value
        val style = style ?: return
        // Null removes the image; drawAvatar then writes an empty collection.
        if (value != null) style.addImage(AVATAR, value) else style.removeImage(AVATAR)
        drawAvatar()
    }

    private fun drawAvatar() {
        val style = style ?: return
        val here = store?.myLocation
        // myLocation is (lat, lon), so second is the longitude. The point is drawn only when both
        // the avatar and a location exist.
        val feature = if (avatar != null && here != null) Feature.fromGeometry(Point.fromLngLat(here.second, here.first)) else null
        (style.getSource(ME) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(listOfNotNull(feature)))
    }

    /** Heat cells as (lat, lon, count). */
    fun setHeat(value: List<Triple<Double, Double, Int>>) {
        heat = value
        drawHeat()
    }

    private fun drawHeat() {
        val style = style ?: return
        // Each cell becomes a point at its lat/lon with its count as a number property.
        val features = heat.map { (lat, lon, count) ->
            Feature.fromGeometry(Point.fromLngLat(lon, lat)).apply { addNumberProperty("count", count) }
        }
        (style.getSource(HEAT) as? GeoJsonSource)?.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    private companion object {
        /**
         * Source ids; the layer ids are written out where the layers are added.
         */
        const val AREAS = "areas"
        const val OUTLINES = "outlines"
        const val RANGES = "ranges"
        const val HEAT = "heat"
        const val WEATHER = "weather"
        const val OTHERS = "others"
        const val MONS = "mons"
        const val ME = "me"
        const val AVATAR = "avatar"
        /** Icons are fetched at this size and drawn at half of it. */
        const val ICON_PX = 96
        /** How near a gym or stop must be to use it, in metres. */
        const val RANGE_METRES = 80.0
        /** The layers a tap can select a pin from, top first. */
        val PIN_LAYERS = arrayOf("mons-sym", "others-sym", "others-base")

        /** [points] as a polygon ring: polygon rings must end where they start. */
        fun closed(points: List<Point>): List<Point> = if (points.first() == points.last()) points else points + points.first()

        /** A 64-sided polygon of [radius] metres around a point; 111320 m per degree of latitude. */
        fun circle(lat: Double, lon: Double, radius: Double): Polygon {
            // Range 0..64 gives 65 points; the last, at 360°, returns to the starting angle and
            // closes the ring.
            val ring = (0..64).map { i ->
                val angle = Math.toRadians(i * 360.0 / 64.0)
                // Example: a radius of 80 m gives dLat = 80 / 111320 ≈ 0.000719°.
                val dLat = Math.cos(angle) * radius / 111320.0
                // A degree of longitude shrinks with cos(lat): at 60° that is 0.5, so 80 m becomes
                // ≈ 0.001437°.
                val dLon = Math.sin(angle) * radius / (Math.cos(Math.toRadians(lat)) * 111320.0)
                Point.fromLngLat(lon + dLon, lat + dLat)
            }
            // One outer ring, with no holes.
            return Polygon.fromLngLats(listOf(ring))
        }
    }
}
