/*
 * Builds the scan sheet, the two progress banners and the coroutines that run a Pokémon scan or a
 * quest scan. ScanSheet only collects a choice and hands it back through its callbacks: a size
 * letter, a ring count or a quest radius, the same inputs that sendScan and sendQuestScan take.
 * Each runner draws the scan circle on the MapController, posts one request through AlertsApi,
 * then polls a status endpoint inside the returned Job. Every new state goes to onState, which is
 * the shape ScanBanner and QuestBanner draw. Both runners reload the AppStore as results arrive
 * and once more at the end, and stopQuestScan asks the server to cancel a quest scan by its id.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.sqrt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.net.int
import uk.co.zensalor.ppmaps.ui.alerts.AlertsApi

/** The Scan sheet and the scan runners (sendScan / sendQuestScan / stopQuestScan). */

/** The scan sheet: Pokémon scan sizes, the admin scan zone and the quest scan. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScanSheet(
    isAdmin: Boolean, showQuests: Boolean, radius: Double,
    onSize: (String) -> Unit, onRings: (Int) -> Unit,
    onRadius: (Double) -> Unit, onDismiss: () -> Unit,
) {
    // The quest scan radius picked with the chips.
    var rad by remember { mutableStateOf(400.0) }
    // Dismissing the sheet only calls onDismiss. No option below closes the sheet itself, so the
    // caller decides when to hide it.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Pal.sheet) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp).padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier.size(52.dp).background(Brand.yellow, CircleShape),
                    contentAlignment = Alignment.Center
                ) { Text("📡", fontSize = 24.sp) }
                Column {
                    Text("Scan here", fontSize = 22.sp, color = Pal.ink, fontWeight = FontWeight.Bold)
                    Text("Send a scanner to this spot now. Results show up within a minute or two.",
                        fontSize = 13.sp, color = Pal.ink.copy(alpha = 0.6f))
                }
            }
            SectionLabel("Pokémon")
            // The letters "S", "M" and "L" are the size codes sendScan reads. There "M" and "L"
            // get wider circles and any other letter is drawn as a single spot.
            OptionCard("🎯", "This spot", "1 spot · the quickest") { onSize("S") }
            OptionCard("🐝", "Nearby streets", "7 spots · about 250 m across") { onSize("M") }
            OptionCard("🏛️", "Wider area", "7 spots over about 3 km · best for gyms and raids") { onSize("L") }
            if (isAdmin) {
                SectionLabel("Admin")
                Column(
                    Modifier.fillMaxWidth()
                        .background(Pal.ink.copy(alpha = 0.07f), RoundedCornerShape(16.dp))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text("⬢  Scan Zone", fontSize = 16.sp, color = Pal.ink, fontWeight = FontWeight.SemiBold)
                    Text("Every Pokémon in a honeycomb of spots", fontSize = 12.sp,
                        color = Pal.ink.copy(alpha = 0.6f))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each pair is a ring count and its spot total. A honeycomb of r rings
                        // around a centre holds 3r(r+1)+1 spots, so 1 ring gives 7, 3 give 37 and
                        // 5 give 91.
                        listOf(1 to "7 spots", 3 to "37 spots", 5 to "91 spots").forEach { (r, label) ->
                            TextButton(
                                onClick = { onRings(r) },
                                modifier = Modifier.weight(1f).background(
                                    Brand.yellow.copy(alpha = 0.18f), CircleShape
                                )
                            ) { Text(label, color = Pal.accent, fontWeight = FontWeight.SemiBold) }
                        }
                    }
                }
            }
            if (showQuests) {
                SectionLabel("Quests")
                Column(
                    Modifier.fillMaxWidth()
                        .background(Pal.ink.copy(alpha = 0.07f), RoundedCornerShape(16.dp))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text("📋  Quest scan here", fontSize = 16.sp, color = Pal.ink,
                        fontWeight = FontWeight.SemiBold)
                    // The text follows the chip that is selected now, because rad is Compose state
                    // and each chip click recomposes the sheet.
                    Text("Spins every PokéStop within ${rad.toInt()} m, even outside our areas. " +
                            "Takes a while: you'll see the progress.",
                        fontSize = 12.sp, color = Pal.ink.copy(alpha = 0.6f))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only radii no larger than the radius parameter get a chip. For example,
                        // radius 500 offers 250 m and 400 m but not 800 m.
                        listOf(250.0, 400.0, 800.0).filter { it <= radius }.forEach { m ->
                            FilterChip(
                                selected = rad == m,
                                onClick = { rad = m },
                                label = { Text("${m.toInt()} m") },
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                    // Sends the radius currently held in rad, which starts at 400 until a chip is
                    // tapped.
                    Button(
                        onClick = { onRadius(rad) }, modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Brand.yellow, contentColor = Brand.navy
                        )
                    ) { Text("Scan") }
                }
            }
        }
    }
}

/**
 * One tappable row in the Pokémon list. Because clickable comes before the inner padding, the
 * padded edge of the card also takes the tap.
 */
@Composable
private fun OptionCard(icon: String, title: String, sub: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth()
            .background(Pal.ink.copy(alpha = 0.07f), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(40.dp).background(Brand.navy, RoundedCornerShape(11.dp)),
            contentAlignment = Alignment.Center
        ) { Text(icon, fontSize = 18.sp) }
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 16.sp, color = Pal.ink, fontWeight = FontWeight.SemiBold)
            Text(sub, fontSize = 12.sp, color = Pal.ink.copy(alpha = 0.6f))
        }
        Text("›", fontSize = 20.sp, color = Pal.ink.copy(alpha = 0.4f))
    }
}

/**
 * Small capitalised heading placed above each group of options.
 */
@Composable
private fun SectionLabel(text: String) =
    Text(
        text.uppercase(), fontSize = 11.sp, color = Pal.ink.copy(alpha = 0.5f),
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 6.dp)
    )

/** A floating progress strip while a Pokémon scan walks its spots. */
@Composable
fun ScanBanner(state: ScanState, onDismiss: () -> Unit, onCancel: () -> Unit = {}) {
    // A scan counts as failed whenever state.failed holds a message, whatever its other fields
    // say.
    val failed = state.failed != null
    // A tap anywhere on the strip calls onCancel, while the Close button calls onDismiss instead.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .background(Pal.sheet.copy(alpha = 0.94f), RoundedCornerShape(18.dp))
            .clickable(onClick = onCancel)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Failure is checked before finished, so a failed scan shows the warning even if it is
        // also marked finished. Otherwise a spinner shows until the scan finishes.
        when {
            failed -> Text("⚠️", fontSize = 18.sp)
            state.finished -> Text("✅", fontSize = 18.sp)
            else -> CircularProgressIndicator(
                strokeWidth = 2.5.dp, color = Pal.accent, modifier = Modifier.size(20.dp)
            )
        }
        Column(Modifier.weight(1f)) {
            Text("SCAN HERE", fontSize = 10.sp, color = Pal.ink.copy(alpha = 0.55f),
                fontWeight = FontWeight.Bold)
            Text(state.text, fontSize = 14.sp, color = Pal.ink, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.width(4.dp))
        TextButton(onClick = onDismiss) { Text("Close") }
    }
}

/** A progress strip while the quest scan walks its circle. */
@Composable
fun QuestBanner(
    state: QuestState, onDismiss: () -> Unit, onShowQuests: () -> Unit,
    onCancel: () -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .background(Pal.sheet.copy(alpha = 0.94f), RoundedCornerShape(18.dp))
            .clickable(onClick = onCancel)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Quest failure is read from the phase string rather than a separate field. The check
        // order matches ScanBanner.
        when {
            state.phase == "failed" -> Text("⚠️", fontSize = 18.sp)
            state.finished -> Text("✅", fontSize = 18.sp)
            else -> CircularProgressIndicator(
                strokeWidth = 2.5.dp, color = Pal.accent, modifier = Modifier.size(20.dp)
            )
        }
        Column(Modifier.weight(1f)) {
            Text("QUEST SCAN", fontSize = 10.sp, color = Pal.ink.copy(alpha = 0.55f),
                fontWeight = FontWeight.Bold)
            Text(state.text, fontSize = 14.sp, color = Pal.ink, fontWeight = FontWeight.SemiBold)
            // The bar's denominator uses total, or stops when total is null, or 0 when both are
            // null. For example, 12 quests out of a total of 48 fills a quarter of the bar.
            val total = state.total ?: state.stops ?: 0
            // The bar is drawn only while the phase is "running" and the total is above zero, so
            // the division never runs with a zero denominator.
            if (state.phase == "running" && total > 0)
                LinearProgressIndicator(
                    progress = { (state.quests ?: 0).toFloat() / total },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    color = Pal.accent
                )
        }
        // Once finished, the button becomes Done and calls onShowQuests. Before that it is Close
        // and calls onDismiss.
        if (state.finished) TextButton(onClick = onShowQuests) { Text("Done") }
        else TextButton(onClick = onDismiss) { Text("Close") }
    }
}

// ── Runners: sendScan / sendQuestScan / stopQuestScan ──

private fun questFrom(obj: JsonObject?): QuestState? {
    // Turns one server object into a QuestState. It returns null when there is no object or no id,
    // and the caller reads that null as "no usable update".
    if (obj == null) return null
    val id = obj.get("id")?.asString ?: return null
    // A missing phase defaults to "queued" and a missing finished flag to false. A JSON null
    // message becomes a Kotlin null instead of throwing from asString.
    return QuestState(id, obj.get("phase")?.asString ?: "queued", obj.int("stops"),
        obj.int("quests"), obj.int("total"), obj.get("message")?.takeIf { !it.isJsonNull }?.asString,
        obj.get("finished")?.asBoolean ?: false)
}

/** Start a quest spin over a circle, then poll it to finish. Re-syncs pins
 *  as rewards land so little icons appear as the scanner works. */
fun sendQuestScan(
    scope: CoroutineScope, store: AppStore, controller: MapController,
    lat: Double, lon: Double, radius: Double, onState: (QuestState?) -> Unit,
): Job {
    // The circle and a default state appear before any network call, so the banner shows at once.
    controller.showScan(lat, lon, radius)
    onState(QuestState())
    // Switches the quests layer on if it is off, so the rewards that the reloads bring in are
    // visible.
    if (MapLayer.QUESTS !in store.layers) store.toggle(MapLayer.QUESTS)
    val body = JsonObject().apply {
        addProperty("latitude", lat); addProperty("longitude", lon); addProperty("radius", radius)
    }
    return scope.launch {
        try {
            // If the reply is not an object or has no id, polling starts from a default
            // QuestState.
            var state = questFrom(
                AlertsApi.request("questscan", store.token, "POST", body) as? JsonObject
            ) ?: QuestState()
            onState(state)
            var synced = System.currentTimeMillis()
            var shown = 0
            while (!state.finished) {
                // Polls every 10 s. The loop ends only when a state arrives with finished set or
                // the Job is cancelled.
                delay(10_000)
                val next = try {
                    questFrom(
                        AlertsApi.request("questscan/status?id=${state.id}", store.token)
                            as? JsonObject
                    )
                } catch (e: AlertsApi.Failure) {
                    // A 404 means the server no longer has this id. The loop stops with a finished
                    // state that keeps "done" if it was already done and is "failed" otherwise.
                    // Any other AlertsApi failure gives null and the loop tries again.
                    if (e.code == 404) state.copy(
                        phase = if (state.phase == "done") "done" else "failed",
                        message = "That quest scan has ended. Check the map for its quests.",
                        finished = true
                    ) else null
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the Job ends the loop during
                    // delay or a request, instead of being swallowed as a failed poll.
                    throw e
                } catch (e: Exception) {
                    null
                }
                // A null update leaves state and the banner unchanged, and the next round waits
                // another 10 s.
                if (next == null) continue
                state = next
                onState(state)
                val elapsed = System.currentTimeMillis() - synced
                // Reload when new quests came in (at most every 15 s), or once a minute regardless.
                if (state.phase == "running") {
                    // For example, with shown at 5, quests at 9 and 20 s since the last reload,
                    // the pins reload. With no new quests, they reload only after 60 s.
                    val gotMore = (state.quests ?: 0) > shown && elapsed > 15_000
                    if (gotMore || elapsed > 60_000) {
                        store.reload()
                        synced = System.currentTimeMillis()
                        shown = state.quests ?: 0
                    }
                }
            }
            // One last reload after the loop, so pins from the final rewards appear even if the
            // last change came within the throttle window.
            store.reload()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure outside the polling catch, such as the first POST, ends the scan with a
            // finished "failed" state that carries the exception's message.
            onState(QuestState(phase = "failed", finished = true,
                message = e.message ?: "The quest scan didn't work."))
        }
    }
}

/** "Scan here": one request, then polls its status and paints each spot as it
 *  lands. [rings] is the admin zone (a 1/3/5-ring honeycomb); null takes the
 *  round [size]. */
fun sendScan(
    scope: CoroutineScope, store: AppStore, controller: MapController,
    lat: Double, lon: Double, size: String, rings: Int?,
    onState: (ScanState?) -> Unit,
): Job {
    // Radius of the circle drawn around the scan area.
    val spotRadius = 70.0
    // Centre-to-centre distance between honeycomb rings, √3 × 70 ≈ 121.2 m.
    val step = sqrt(3.0) * spotRadius
    // Ring counts win over size. For example, 3 rings give 70 + 3 × 121.2 ≈ 433.7 m, "M" gives ≈
    // 191.2 m, "L" gives √3 × 750 + 750 ≈ 2049 m, and any other size gives 70 m.
    val radius = rings?.let { spotRadius + it * step }
        ?: when (size) {
            "M" -> spotRadius + step
            "L" -> sqrt(3.0) * 750.0 + 750.0
            else -> spotRadius
        }
    controller.showScan(lat, lon, radius)
    onState(ScanState())   // live on screen now
    val body = JsonObject().apply {
        addProperty("latitude", lat); addProperty("longitude", lon)
        // The body carries either mode "zone" with rings or mode "next" with size, never both.
        addProperty("mode", if (rings == null) "next" else "zone")
        if (rings != null) addProperty("rings", rings) else addProperty("size", size)
    }
    return scope.launch {
        try {
            val reply = AlertsApi.request("scout", store.token, "POST", body) as? JsonObject
            val id = reply?.get("id")?.asString ?: ""
            var state = ScanState(
                spots = (reply?.get("locations") as? JsonArray)?.map {
                    val pair = it.asJsonArray
                    ScoutSpot(pair[0].asDouble, pair[1].asDouble)
                } ?: listOf(ScoutSpot(lat, lon)),
                queue = reply?.int("queue")
            )
            onState(state)
            controller.showScoutSpots(state.spots)
            val started = System.currentTimeMillis()
            var reloaded = 0L
            var doneCount = 0
            // Polls every 3 s and gives up after 360 000 ms (6 minutes), which allows about 120
            // polls at most.
            while (!state.finished && System.currentTimeMillis() - started < 360_000L) {
                delay(3_000)
                // A failed or non-object status skips the round. The cause is not kept.
                val status = runCatching {
                    AlertsApi.request("scout/status?id=$id", store.token) as? JsonObject
                }.getOrNull() ?: continue
                state = state.copy(
                    // Keep the old spots when the server's list doesn't line up with them.
                    spots = (status["spots"] as? JsonArray)?.map {
                        val spot = it.asJsonObject
                        ScoutSpot(spot.get("lat").asDouble, spot.get("lon").asDouble,
                            spot.get("done")?.asBoolean ?: false, spot.int("seen"))
                    }?.takeIf { it.size == state.spots.size } ?: state.spots,
                    queue = status.int("queue"),
                    found = status.int("found") ?: state.found,
                    summary = (status["summary"] as? JsonObject)?.entrySet()
                        ?.associate { (k, v) -> k to (runCatching { v.asInt }.getOrNull() ?: 0) }
                        ?: state.summary
                )
                onState(state)
                controller.showScoutSpots(state.spots)
                // Reload pins when more spots are done, at most every 20 s.
                if (state.done > doneCount && System.currentTimeMillis() - reloaded > 20_000) {
                    store.reload()
                    reloaded = System.currentTimeMillis()
                    doneCount = state.done
                }
            }
            // On timeout, mark it timed out: the banner says it is still in the queue.
            if (!state.finished) onState(state.copy(timedOut = true))
            // Reloads pins once more after a finish or a timeout, then holds the last state for 12
            // s before onState(null) clears the banner.
            store.reload()
            delay(12_000)   // keep the finished scan on screen a while
            onState(null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onState(ScanState(failed = e.message ?: "The scan didn't go through."))
            // A failure stays on screen for 6 s before the banner is cleared.
            delay(6_000)
            onState(null)
        } finally {
            // Clears the scan drawing on every exit path, including cancellation, since finally
            // runs after the rethrow.
            controller.clearScan()
        }
    }
}

/** Ask the server to cancel a quest scan. Fire and forget; errors are ignored. */
fun stopQuestScan(scope: CoroutineScope, store: AppStore, id: String) {
    // An empty id sends no request.
    if (id.isEmpty()) return
    scope.launch {
        // Any failure of the cancel request is discarded, and nothing reports back to the caller.
        runCatching {
            val body = JsonObject().apply { addProperty("id", id) }
            AlertsApi.request("questscan/cancel", store.token, "POST", body)
        }
    }
}
