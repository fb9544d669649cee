package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject

import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds

import java.util.concurrent.CancellationException

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.Relay
import uk.co.zensalor.ppmaps.net.arr
import uk.co.zensalor.ppmaps.net.int
import uk.co.zensalor.ppmaps.net.obj
import uk.co.zensalor.ppmaps.net.str
import uk.co.zensalor.ppmaps.ui.MapController
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.SwitchRow
import uk.co.zensalor.ppmaps.ui.admin.QuestProgress

/** The scan-area list sheet: tap a row to fly to the area. A switch in the sheet turns the
 *  area outlines on the map on and off. Admins see each area's quest progress too (from the
 *  admin overview, fetched on open). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AreaListSheet(store: AppStore, controller: MapController, onDismiss: () -> Unit) {
    var query by remember { mutableStateOf("") }
    // Fetched here when the store doesn't already hold them.
    var fetched by remember { mutableStateOf<List<Diadem.ScanArea>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var retry by remember { mutableIntStateOf(0) }
    // Admins get scan-area quest progress, matched by area name: map of lowercased-name -> progress,
    // empty until/unless it arrives.
    var quests by remember { mutableStateOf<Map<String, QuestProgress>>(emptyMap()) }
    // A failed progress fetch is only ever surfaced to admins.
    var questsFailed by remember { mutableStateOf(false) }
    // Areas already in the store always win; the sheet's own fetch is only shown while the store
    // has none.
    val areas = store.areas.ifEmpty { fetched ?: emptyList() }

    LaunchedEffect(retry) {
        // Keyed on retry, so each tap on the error card runs this again, but only while the store
        // is still empty.
        if (store.areas.isNotEmpty()) return@LaunchedEffect
        error = null
        try {
            val loaded = Diadem.scanAreas(store.token)
            // An empty reply is treated as a failure so the retry card appears instead of a blank
            // list.
            if (loaded.isEmpty()) error = "Couldn't load the scan areas from the PP Maps server." else fetched = loaded
        } catch (e: CancellationException) {
            // Cancellation is rethrown so leaving the sheet stops the effect rather than being
            // reported as a load error.
            throw e
        } catch (e: Exception) {
            error = e.message ?: "Couldn't load the scan areas."
        }
    }

    // Quest progress is only fetched for admins, keyed by the lowercased area name.
    val isAdmin = PPMapsApp.instance.admin.isAdmin()
    LaunchedEffect(isAdmin) {
        if (!isAdmin) return@LaunchedEffect
        try {
            val overview = Relay.get("admin/overview", store.token) as? JsonObject
            // Entries without a name or a quests object are dropped, missing counts read as 0, and
            // if two names match after lowercasing the later one wins.
            quests = overview?.arr("areas")?.mapNotNull { value ->
                val area = value as? JsonObject ?: return@mapNotNull null
                val progress = area.obj("quests") ?: return@mapNotNull null
                val name = area.str("name") ?: return@mapNotNull null
                name.lowercase() to QuestProgress(
                    noAr = progress.int("noAr") ?: 0,
                    ar = progress.int("ar") ?: 0,
                    total = progress.int("total") ?: 0,
                )
            }?.toMap().orEmpty()
            // A successful fetch clears an earlier failure.
            questsFailed = false
        } catch (e: CancellationException) {
            // Rethrown for the same reason as above: leaving the sheet must not mark progress as
            // failed.
            throw e
        } catch (e: Exception) {
            // No retry for this one: reopening the sheet fetches again.
            questsFailed = true
        }
    }

    // Straight-line distance from "here" to each area's middle, so the nearest areas
    // read at a glance. Null when there's no centre to measure from.
    val centre = remember { centre(controller) }
    // Filter only once there's a term; the list is sorted by name either way.
    val filtered = remember(query, areas) {
        (if (query.isBlank()) areas else areas.filter { it.name.contains(query.trim(), ignoreCase = true) }).sortedBy { it.name.lowercase() }
    }

    // The sheet skips its half-expanded stop so a long list can be dragged all the way up.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = sheetBackground) {
      Column(Modifier.fillMaxWidth().fillMaxHeight(0.92f).padding(horizontal = 16.dp)) {
        SheetHeader("Areas", onDismiss)
        SwitchRow("Show outlines on the map", store.showAreas) { store.changeShowAreas(it) }
        ExtrasSearchField(query, "Find an area") { query = it }
        LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
            // Counts the filtered rows, so it follows the search term.
            item { SectionTitle("${filtered.size} areas") }
            // The error card shows only when there is nothing else to list.
            error?.let { message -> if (areas.isEmpty()) item { ErrorCard(message) { retry++ } } }
            // With an error present, the card above replaces this message.
            if (areas.isEmpty() && error == null) item { EmptyState("No scan areas loaded") }
            items(filtered) { area ->
                // Quest progress for this area, when the admin overview reported it.
                val progress = quests[area.name.lowercase()]
                val m = middle(area)
                // Converted to kilometres; null when there is no centre or the area has no
                // vertices.
                val distance = if (centre != null && m != null) metres(m.first, m.second, centre.first, centre.second) / 1000.0 else null
                CardRow({
                    flyToArea(controller, area)
                    onDismiss()
                }) {
                    Icon(areaIcon(), null, tint = Pal.accent)
                    Text(area.name, Modifier.weight(1f), color = Pal.ink)
                    Column(horizontalAlignment = Alignment.End) {
                        if (distance != null) {
                            // Under 1 km reads "here"; otherwise it goes back to metres, e.g. 2.5
                            // km becomes 2500.
                            Text(if (distance < 1.0) "here" else Distance.text(distance * 1_000), color = dim, fontSize = 12.sp)
                        }
                        // A null or zero total hides the line, so "0/0" is never shown.
                        if (progress?.total?.let { total -> total > 0 } == true) {
                            val colour = when {
                                // For example, 5/5 is good, 2/5 is partway and 0/5 is dim.
                                progress.noAr >= progress.total -> good
                                progress.noAr > 0 -> partway
                                else -> dim
                            }
                            Text("quests " + progress.noAr + "/" + progress.total, color = colour, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(18.dp), tint = fainter)
                }
            }
            // A failed fetch takes priority over the legend, even if an earlier fetch in this
            // sheet filled the map.
            if (isAdmin && questsFailed) {
                item {
                    SectionTitle("Quest progress unavailable")
                    Text(
                        "Per-area objective percentages didn't load — they'll return the next time the sheet is opened.",
                        color = dim,
                        fontSize = 12.sp,
                    )
                }
            } else if (isAdmin && quests.isNotEmpty()) {
                item {
                    SectionTitle("Quest progress")
                    Text(
                        "No AR (no AR-mode quest done), AR (some done with AR) and partway (some done, none with AR) are shown on the map; areas without a reported status just have no quest progress.",
                        color = dim,
                        fontSize = 12.sp,
                    )
                }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
      }
    }
}

/** Fly exactly to an area's extent (not a centred square) so it fills the view whatever
 *  its shape; falls back to centring on the average of its vertices if the bounds don't compute. */
fun flyToArea(controller: MapController, area: Diadem.ScanArea) {
    // Vertices from every ring count towards the extent.
    val points = area.rings.flatten()
    if (points.isEmpty()) return
    try {
        val bounds = LatLngBounds.Builder().apply { points.forEach { include(LatLng(it.first, it.second)) } }.build()
        // 80 px of padding on each side, animated over 300 ms.
        controller.map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80, 80, 80, 80), 300)
    } catch (e: Throwable) {
        // Fallback centre is the plain vertex average at zoom 13.
        controller.flyTo(points.map { it.first }.average(), points.map { it.second }.average(), 13.0)
    }
}

/** The average of an area's vertices, used to measure the distance to it. */
private fun middle(area: Diadem.ScanArea): Pair<Double, Double>? {
    // The return inside ifEmpty leaves middle itself, so an area with no vertices gets no
    // distance.
    val pts = area.rings.flatten().ifEmpty { return null }
    return pts.map { it.first }.average() to pts.map { it.second }.average()
}
