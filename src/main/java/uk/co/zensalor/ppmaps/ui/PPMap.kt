package uk.co.zensalor.ppmaps.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay
import org.maplibre.android.maps.MapView
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.nav.NavRouteLayer
import uk.co.zensalor.ppmaps.nav.NavStore
import uk.co.zensalor.ppmaps.ui.extras.Avatars
import uk.co.zensalor.ppmaps.ui.extras.bitmap

private const val STYLE_DARK = "https://basemaps.cartocdn.com/gl/dark-matter-gl-style/style.json"
private const val STYLE_LIGHT = "https://basemaps.cartocdn.com/gl/voyager-gl-style/style.json"

/**
 * The MapLibre map.
 *
 * Overlays (pins, route, areas, ranges, weather, avatar, heat) are pushed into
 * [MapHolder] from effects keyed on the state they depend on.
 *
 * Lifecycle: [MapView] must be driven through its start / resume / pause /
 * stop / destroy calls, or it renders nothing, so that wiring is done here
 * from the composition's lifecycle owner.
 */
@Composable
fun PPMap(store: AppStore, controller: MapController, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val holder = remember { MapHolder(context) }
    val dark = LocalDark.current

    // Switch the basemap style when the theme changes.
    LaunchedEffect(dark) { holder.setDark(dark) }

    // Remembered so that recomposition reuses one MapView; the AndroidView factory returns this
    // same instance. The holder only gets the map once getMapAsync calls back.
    val map = remember {
        MapView(context).apply {
            getMapAsync { maplibreMap -> holder.ready(maplibreMap, store, controller) }
        }
    }

    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> map.onStart()
                Lifecycle.Event.ON_RESUME -> map.onResume()
                Lifecycle.Event.ON_PAUSE -> map.onPause()
                Lifecycle.Event.ON_STOP -> map.onStop()
                // Animations are stopped before the view itself is destroyed.
                Lifecycle.Event.ON_DESTROY -> {
                    holder.stopAnimations()
                    map.onDestroy()
                }
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        // Unregistering here stops a replaced lifecycle from still driving this view. Leaving the
        // composition while the lifecycle lives on brings no ON_DESTROY, so the view is taken down
        // here from the state it reached.
        onDispose {
            lifecycle.removeObserver(observer)
            val state = lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) map.onPause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) map.onStop()
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                holder.stopAnimations()
                map.onDestroy()
            }
        }
    }

    val nav = PPMapsApp.instance.nav

    // While navigating with "route only" on, only the pins on the route are shown.
    fun shown(): List<MapPin> =
        if (nav.isActive && nav.routeOnly) store.visiblePins.filter { nav.isOnRoute(it) }
        else store.visiblePins

    val pins = shown()
    // Effect keys are compared by equality, so an equal pin list does not re-push. That is why the
    // effect further down re-pushes when the styling inputs change.
    LaunchedEffect(pins) {
        holder.setPins(pins)
    }

    LaunchedEffect(nav.routeVersion) {
        // The style is null until the map is ready. If so, the draw is skipped and only happens
        // again when routeVersion changes.
        holder.style?.let { NavRouteLayer.INSTANCE.draw(it, nav) }
    }

    // Fade the rest of the map back while a route is being navigated, unless
    // only the route's pins are shown.
    LaunchedEffect(nav.isActive, nav.routeOnly) {
        holder.style?.let { NavRouteLayer.INSTANCE.dim(it, nav.isActive && !nav.routeOnly) }
    }

    // Follow the user's position while navigating.
    LaunchedEffect(nav.isActive) {
        controller.map?.let { NavRouteLayer.INSTANCE.follow(it, nav.isActive) }
    }

    LaunchedEffect(store.areas, store.showAreas) {
        // Hiding pushes an empty list so that areas already drawn are cleared.
        holder.setAreas(if (store.showAreas) store.areas else emptyList())
    }

    LaunchedEffect(store.showRanges) { holder.setShowRanges(store.showRanges) }

    // Refresh ticker: every 15 seconds re-push the pins and drop expired ones.
    LaunchedEffect(Unit) {
        // This runs until the composition leaves, which cancels the delay. shown() is read afresh
        // each tick rather than captured once.
        while (true) {
            delay(15_000L)
            holder.setPins(shown())
            store.pruneExpired()
        }
    }

    LaunchedEffect(store.weather) {
        holder.setWeather(store.weather)
    }

    // Rebuild the avatar image when the chosen avatar or icon set changes.
    LaunchedEffect(store.avatar, store.iconSet) {
        holder.setAvatar(Avatars.bitmap(context, Avatars.effective(store.avatar)))
    }

    LaunchedEffect(store.heatCells, store.heatPokemon) {
        // With no heatPokemon chosen, the heat overlay is cleared.
        holder.setHeat(if (store.heatPokemon != null) store.heatCells else emptyList())
    }

    // Re-push the pins when the shiny info or the favourites change, so their
    // styling is updated for the same pin set.
    LaunchedEffect(store.shiny, store.favourites) {
        holder.setPins(shown())
    }

    AndroidView(
        factory = { map },
        modifier = modifier,
    )
}

fun mapStyleUrl(dark: Boolean): String = if (dark) STYLE_DARK else STYLE_LIGHT
