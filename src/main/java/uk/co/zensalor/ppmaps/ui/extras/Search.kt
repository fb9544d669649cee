/*
 * Runs the map search sheet. Each change of the trimmed query clears earlier fort results, waits
 * 300 ms, then asks Diadem for gyms and stops near an origin fixed when the sheet first composed.
 * Favourites, visible pins and scan areas are filtered locally on every recomposition. Each result
 * group is drawn by an index-based row helper over its own list. pinTapped selects a pin that is
 * already loaded, while goTo queues a PendingSelect and flies to a place; distText and PinRow
 * format and draw the rows.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import kotlin.math.cos
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.dbl
import uk.co.zensalor.ppmaps.net.str
import uk.co.zensalor.ppmaps.ui.MapController
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.PinIcon

/**
 * The search sheet: favourites, the pins on the map whose name or place matches, the scan areas,
 * and gyms and stops by name within about 10 miles of the map. A tap flies there and selects it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchSheet(store: AppStore, controller: MapController, onDismiss: () -> Unit) {
    var query by remember { mutableStateOf("") }
    // Trimming means blank input never starts a search, and adding a trailing space does not
    // change q, so it neither restarts the effect nor moves the results.
    val q = query.trim()
    // Distances are measured from the middle of the map.
    val from = remember { centre(controller) ?: store.myLocation ?: (0.0 to 0.0) }
    // Fort results, the searching flag and the error survive recomposition, and the effect below
    // resets all three whenever q changes.
    var forts by remember { mutableStateOf<List<Fort>>(emptyList()) }
    var searching by remember { mutableStateOf(false) }
    var fortError by remember { mutableStateOf<String?>(null) }

    // Keyed on q, so a new q cancels a running delay or request and starts over; only a 300 ms
    // pause in typing reaches the server.
    LaunchedEffect(q) {
        forts = emptyList()
        fortError = null
        // searching turns true before the delay, so the progress bar already shows during the
        // wait.
        searching = q.isNotEmpty()
        // An empty q stops here with searching false and no forts, which hides both the bar and
        // the no-results note.
        if (q.isEmpty()) return@LaunchedEffect
        // Waits for a pause in typing before asking the server.
        delay(300)
        try {
            forts = searchForts(q, from, store.token)
        } catch (e: CancellationException) {
            // Rethrown so that a search cancelled by a newer q is not shown as an error; the newer
            // run resets the state itself.
            throw e
        } catch (e: Exception) {
            // A message-less exception falls back to fixed text, and forts stays empty from the
            // reset above.
            fortError = e.message ?: "Couldn't search gyms and stops."
        }
        // Reached after success and after an ordinary failure, so the bar goes away and the
        // results, the error or the no-results note takes its place.
        searching = false
    }

    // Recomputed only when q or one of the three favourite collections changes. A favourite is
    // listed only when at least two points are stored for it, and a missing name falls back to its
    // key. Sorting on lowercase names makes "beach" come before "Cafe".
    val favourites = remember(q, store.favourites, store.favouriteNames, store.favouritePlaces) {
        store.favourites.mapNotNull { key ->
            val points = store.favouritePlaces[key]?.takeIf { it.size >= 2 } ?: return@mapNotNull null
            Triple(key, store.favouriteNames[key] ?: key, points)
        }.filter { q.isEmpty() || it.second.contains(q, ignoreCase = true) }.sortedBy { it.second.lowercase() }
    }
    // Pins are searched only for a non-empty q and are read from store.visiblePins at each
    // recomposition, so the results follow what the map currently shows.
    val pins = if (q.isEmpty()) emptyList() else store.visiblePins
    // Pins by their own name (a Pokémon, a reward), then pins by their place (the stop or gym).
    val byName = pins.filter { it.title.contains(q, ignoreCase = true) }
    // Excluding byName stops a pin from appearing twice when both its title and its place match; a
    // null subtitle never matches.
    val byPlace = pins.filter { it !in byName && it.subtitle?.contains(q, ignoreCase = true) == true }
    // distinctBy keeps the first area of each name, so same-named areas appear once and their keys
    // stay unique.
    val areas = if (q.isEmpty()) emptyList() else store.areas.filter { it.name.contains(q, ignoreCase = true) }.distinctBy { it.name }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = sheetBackground) {
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.92f).padding(horizontal = 16.dp)) {
            SheetHeader("Search", onDismiss)
            // The field stores the raw text; trimming happens afterwards, on recomposition,
            // through q.
            ExtrasSearchField(query, "Pokémon, reward, gym, stop or area") { query = it }
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                // The hint lists what the search accepts, and the wording should stay in step with
                // what the search actually matches.
                if (q.isEmpty()) item { Note("Type a Pokémon, a reward like \"Rare Candy\", or a gym, PokéStop or area name.") }
                if (favourites.isNotEmpty()) {
                    item { SectionTitle("Favourites") }
                    val row = SearchSheetFavouriteRow(favourites, controller, store, onDismiss, from)
                    // The "fav-" and "area-" prefixes keep favourite and area keys apart from each
                    // other within this single LazyColumn.
                    items(
                        favourites.size,
                        SearchSheetItemKey({ "fav-" + (it as Triple<*, *, *>).first }, favourites),
                        SearchSheetContentType(SearchSheetFavouriteNoContentType, favourites),
                    ) { i -> row(this, i) }
                }
                // Pins matched by title come before pins matched only by place; both groups key on
                // pin id, which the exclusion above keeps from repeating.
                val pinRow = SearchSheetPinByNameRow(byName, store, controller, onDismiss, from)
                items(
                    byName.size,
                    SearchSheetItemKey({ (it as MapPin).id }, byName),
                    SearchSheetContentType(SearchSheetNoContentType, byName),
                ) { i -> pinRow(this, i) }
                // Place matches have their own key and content-type adapters but take the same
                // id-based key as the name matches.
                val placeRow = SearchSheetPinByPlaceRow(byPlace, store, controller, onDismiss, from)
                items(
                    byPlace.size,
                    SearchSheetPinByPlaceKey({ (it as MapPin).id }, byPlace),
                    SearchSheetPinByPlaceContentType(SearchSheetNoContentType, byPlace),
                ) { i -> placeRow(this, i) }
                // Area rows key on "area-" plus the name, which the distinctBy above keeps unique.
                val areaRow = SearchSheetAreaRow(areas, controller, onDismiss)
                items(
                    areas.size,
                    SearchSheetAreaKey({ "area-" + (it as Diadem.ScanArea).name }, areas),
                    SearchSheetAreaContentType(SearchSheetAreaNoContentType, areas),
                ) { i -> areaRow(this, i) }
                // Fort rows come last and key on fortKey, which searchForts has already made
                // unique.
                val fortRow = SearchSheetFortRow(forts, controller, store, onDismiss, from)
                items(
                    forts.size,
                    SearchSheetItemKey(FortKeyOf(), forts),
                    SearchSheetContentType(SearchSheetFortNoContentType, forts),
                ) { i -> fortRow(this, i) }
                // The bar uses the full width with 8 units of padding; the bar itself is drawn by the
                // indicator call below.
                if (searching) item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp), color = Pal.accent) }
                // The fort error has no retry; editing the query starts a new search.
                fortError?.let { item { ErrorCard(it) } }
                // The no-results note follows only a finished, error-free search that found no
                // forts, and it mentions only gyms and stops, even when pins or areas matched.
                if (q.isNotEmpty() && !searching && fortError == null && forts.isEmpty()) {
                    item { Note("No gyms or stops called that within about 10 miles of the map.") }
                }
                // This is a 24-unit spacer, matching the one in the Areas singletons.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

/** Gyms and stops whose name holds [q], within about 10 miles of [from], nearest first. */
internal suspend fun searchForts(q: String, from: Pair<Double, Double>, token: String?): List<Fort> {
    // About 16 km each way of the map's middle.
    val dLat = 16_000 / 111_320.0
    // A degree of longitude shrinks by cos(latitude), so dLon grows away from the equator, and the
    // 0.1 floor caps it at ten times dLat. At latitude 51.5, cos is about 0.62, dLat is about
    // 0.144 and dLon about 0.231.
    val dLon = dLat / cos(Math.toRadians(from.first)).coerceAtLeast(0.1)
    // The box is about 32 km square, so its corners lie about 22.6 km out; results are only sorted
    // by distance, never cut to a radius.
    val box = Diadem.Box(from.first - dLat, from.first + dLat, from.second - dLon, from.second + dLon)
    // The name is checked here because the request sends only the box, never q. A result missing
    // its id, lat or lon is silently dropped.
    fun named(type: String, found: List<JsonObject>) = found.mapNotNull { o ->
        val name = o.str("name")?.takeIf { it.contains(q, ignoreCase = true) } ?: return@mapNotNull null
        Fort(type, name, o.str("id") ?: return@mapNotNull null, o.dbl("lat") ?: return@mapNotNull null, o.dbl("lon") ?: return@mapNotNull null)
    }
    // Gyms are fetched before stops, one after the other; a failure in either throws out of
    // searchForts, and the sheet shows its message.
    val gyms = named("g", Diadem.mapObjects("gym", box, Diadem.gymPlainFilter, token))
    val stops = named("s", Diadem.mapObjects("pokestop", box, Diadem.pokestopFilter(quest = false, invasion = false, pokestopPlain = true), token))
    // distinctBy runs before the sort, so a gym wins over a stop with the same key; after sorting
    // by distance from the origin, the nearest 40 are kept.
    return (gyms + stops).distinctBy { it.fortKey }.sortedBy { metres(from.first, from.second, it.lat, it.lon) }.take(40)
}

/**
 * Plain top-level function form of the property, so Java code such as FortKeyOf can call it as
 * SearchKt.fortKey.
 */
internal fun fortKey(fort: Fort): String = fort.fortKey

/** Flies to a place and selects its pin once it has loaded. */
fun goTo(controller: MapController, store: AppStore, onDismiss: () -> Unit, lat: Double, lon: Double, name: String, fortKey: String?) {
    // The old selection is cleared and the pending request queued before the flight starts, so no
    // stale pin stays selected on the way.
    store.selected = null
    PendingSelect.request(lat, lon, name, fortKey)
    // This always flies at zoom 17, whereas pinTapped passes no zoom to flyTo.
    controller.flyTo(lat, lon, 17.0)
    onDismiss()
}

/** Selects a pin already on the map and flies to it. */
fun pinTapped(store: AppStore, controller: MapController, pin: MapPin, onDismiss: () -> Unit) {
    // Any pending request is cancelled because this pin is selected directly, so nothing is left
    // to wait for.
    PendingSelect.cancel()
    store.selected = pin
    controller.flyTo(pin.lat, pin.lon)
    onDismiss()
}

/** The distance from [from] to a place, or null when there is nothing to measure from. */
fun distText(from: Pair<Double, Double>?, lat: Double, lon: Double): String? =
    from?.let { Distance.text(metres(it.first, it.second, lat, lon)) }

/** One pin in the search results: its icon, name and place, and how far away it is. */
@Composable
fun PinRow(pin: MapPin, dist: String?, onClick: () -> Unit) {
    // The whole card takes the tap; the distance is drawn at its trailing end.
    CardRow(onClick) {
        PinIcon(pin.icons, Modifier.size(32.dp))
        Column(Modifier.weight(1f)) {
            // Title and place are each held to one line, so a row has at most two lines of text.
            Text(pin.title, color = Pal.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
            pin.subtitle?.let { Text(it, color = dim, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        // A null dist, which distText returns when there is no origin, leaves the distance out.
        dist?.let { Text(it, color = dim, fontSize = 12.sp) }
    }
}
