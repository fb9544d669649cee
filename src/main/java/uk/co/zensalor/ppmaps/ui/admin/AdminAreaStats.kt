/*
 * Shows one area's scan statistics for a chosen time range as a column of summary tiles, line
 * charts and stacked percentage charts. The page asks AdminStore to load data for the area and
 * range, then reads its buckets, round times, errors and loading flag back as it recomposes. Every
 * chart shares one x-axis label formatter chosen from the range, and RoundChart is shown even when
 * there are no buckets.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.ui.Pal
import java.util.Locale

private val ranges = listOf("6h", "24h", "7d", "30d")
private val shortLabels = listOf("< 5", "5–10", "10–15", "15–20", "20–25", "25–30")
private val longLabels = listOf("30–35", "35–40", "40–45", "45–50", "50–55", "> 55")
private val stackColours =
    listOf(Brand.red, Orange, Brand.yellow, Green, Color(0xFF30B0C7), Brand.blue)
private val Purple = Color(0xFFAF52DE)   // spawnpoint 30-min
private val Teal = Color(0xFF30B0C7)
private val Mint = Color(0xFF00C7BE)

@Composable
fun AreaStatsPage(store: AdminStore, area: String) {
    // Keyed on area, so switching area resets the range to "24h"; being saveable, the choice
    // survives configuration changes.
    var range by rememberSaveable(area) { mutableStateOf("24h") }
    // The store's stats are cleared when the area changes or the page leaves composition.
    DisposableEffect(area) {
        onDispose { store.clearStats() }
    }
    // Reloads whenever area or range changes; Compose cancels the previous load's coroutine when a
    // key changes.
    LaunchedEffect(area, range) {
        store.loadStats(area, range)
    }
    val stats = store.statsBuckets
    // Short ranges label the axis with clock times and longer ones with day and month; remember
    // keyed on range rebuilds the formatter only when the range changes.
    val xt = remember(range) { timeLabel(if (range == "6h" || range == "24h") "HH:mm" else "d MMM") }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 32.dp)) {
        item { Chips(ranges, range) { range = it } }
        val err = store.statsError
        if (err != null) item { Text(err, Modifier.padding(vertical = 4.dp), color = Brand.red, fontSize = 14.sp) }
        // The loading text shows only while no buckets are present, so charts already on screen
        // stay visible during a reload.
        if (store.statsLoading && stats.isEmpty()) item { Text("Loading stats…") }
        if (stats.isNotEmpty()) {
            // Tiles reads the first and last bucket, so it must only be reached when stats is
            // non-empty, as this branch ensures.
            item { Tiles(stats, store.statsRoundNow) }
            item {
                ChartCard("Pokémon scanned") {
                    LineChart(listOf(
                        ChartSeries(stats.map { it.time to it.get("totMon") }, Brand.yellow),
                        ChartSeries(stats.map { it.time to it.get("ivMon") }, Brand.blue),
                    ), xt)
                    Legend(listOf("All" to Brand.yellow, "With IV" to Brand.blue))
                }
            }
            item { ChartCard("% with IV") { Line(stats, xt, Brand.yellow) { it.pctIV } } }
        }
        item { RoundChart(store, area, xt) }
        if (stats.isNotEmpty()) {
            item { ChartCard("Despawn minutes left (verified encounters)") { Line(stats, xt, Green) { it.minutesLeft } } }
            item { ChartCard("Wild → encounter time (seconds)") { Line(stats, xt, Orange) { it.wildToEncounterSeconds } } }
            item { ChartCard("Despawn time verified (%)") { Line(stats, xt, Brand.blue) { it.pctVerified } } }
            item { ChartCard("Spawnpoint type (% 30-minute)") { Line(stats, xt, Purple) { it.pct30m } } }
            item {
                ChartCard("Stats reset / re-encounters") {
                    LineChart(listOf(
                        ChartSeries(stats.map { it.time to it.get("resetMon") }, Brand.red),
                        ChartSeries(stats.map { it.time to it.get("verifiedReEnc") }, Teal),
                    ), xt)
                    Legend(listOf("Reset" to Brand.red, "Re-encounter" to Teal))
                }
            }
            item { Stacked("Despawn minutes left — 30 min spawns", stats, shortLabels, xt) { it.short } }
            item { Stacked("Despawn minutes left — 60 min spawns", stats, longLabels, xt) { it.long } }
        }
    }
}

/**
 * Puts the title above a Card whose column scope runs the chart content.
 */
@Composable
private fun ChartCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    SectionTitle(title)
    Card(content = content)
}

/** One line series of the values [value] yields; buckets without a value are skipped. */
@Composable
private fun Line(stats: List<StatsBucket>, xt: (Double) -> String, color: Color, value: (StatsBucket) -> Double?) {
    LineChart(listOf(ChartSeries(stats.mapNotNull { b -> value(b)?.let { b.time to it } }, color)), xt)
}

@Composable
private fun RoundChart(store: AdminStore, area: String, xt: (Double) -> String) {
    // For the "all" area the title omits the current round time even when one is known.
    val now = store.statsRoundNow
    ChartCard(
        if (area == "all") "Round time (average of areas)"
        else "Round time" + (if (now != null) " · now ${roundText(now)}" else "")
    ) {
        val err = store.roundsError
        if (err != null) Text(err, color = Brand.red, fontSize = 13.sp)
        else if (store.statsRounds.isEmpty()) Text("Measuring — the first round times appear within a few minutes.", color = secondary)
        else {
            Text("minutes", color = secondary, fontSize = 10.sp)
            // Seconds become minutes for the axis, e.g. 450 s plots as 7.5.
            LineChart(listOf(ChartSeries(store.statsRounds.map { it.ts to it.seconds / 60.0 }, Mint)), xt)
        }
    }
    Footer("How long a worker takes to walk its share of the Pokémon route once — how often each spot is checked.")
}

/**
 * Draws one stacked chart of each bucket's counts as percentages, with one layer per label.
 */
@Composable
private fun Stacked(
    title: String,
    stats: List<StatsBucket>,
    labels: List<String>,
    xt: (Double) -> String,
    values: (StatsBucket) -> List<Double>,
) {
    ChartCard(title) {
        // Each bucket's counts as percentages of its own total (total at least 1)
        val pct = stats.map { b ->
            val v = values(b)
            val total = maxOf(v.sum(), 1.0)
            v.map { it / total * 100 }
        }
        // Transposes per-bucket rows into per-label series; each list from values needs at least
        // labels.size entries, and at most six labels have a colour in stackColours.
        StackedChart(stats.map { it.time }, labels.indices.map { i -> pct.map { it[i] } }, stackColours, xt)
        Legend(labels.mapIndexed { i, l -> l to stackColours[i] })
    }
}

@Composable
private fun Tiles(stats: List<StatsBucket>, roundNow: Int?) {
    // Sums one key over every bucket, so each tile reflects the whole range rather than a single
    // bucket.
    fun sum(key: String) = stats.sumOf { it.get(key) }
    val cov = sum("totMon"); val iv = sum("ivMon"); val ve = sum("verifiedEnc"); val ue = sum("unverifiedEnc")
    // Treats bucket times as seconds; the span is at least one hour, e.g. buckets at 0 and 7200
    // give 2 hours, and 3000 Pokémon then show as 1500 per hour.
    val hours = maxOf(1.0, (stats.last().time - stats.first().time) / 3600.0)
    val wiNum = sum("numWiEnc"); val wiSec = sum("secWiEnc")
    // Averages are taken over the summed totals, not per bucket, and fall back to 0 when there is
    // no denominator.
    val avgWi = if (wiNum > 0) wiSec / wiNum else 0.0
    // Summed seconds left divided by verified encounters, then by 60: 36000 s over 30 encounters
    // gives 20.0 minutes.
    val avgLeft = if (ve > 0) sum("encSecLeft") / ve / 60 else 0.0
    val perHour = (cov / hours).toInt()
    val tiles = listOf(
        grouped(perHour) to "Pokémon / hour",
        (if (cov > 0) "%.0f%%".format(Locale.UK, (iv / cov * 100).coerceAtMost(100.0)) else "–") to "with IV",
        (if (ve + ue > 0) "%.0f%%".format(Locale.UK, ve / (ve + ue) * 100) else "–") to "verified",
        "%.1f".format(Locale.UK, avgLeft) to "mins left",
        "%.0fs".format(Locale.UK, avgWi) to "wild → enc",
        (roundNow?.let { roundText(it) } ?: "–") to "round",
    )
    Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The six tiles form two rows of three, each sharing the row's width equally through
        // weight.
        tiles.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { (value, label) ->
                    Column(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(14.dp))
                            .background(cardBg)
                            .padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(value, color = Pal.accent, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(label, color = secondary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}
