/*
 * Builds the admin trials tab in Compose. It offers a debounced member search whose results open a
 * dialog for giving a trial, a list of running trials with extend and end actions, and a list of
 * ended trials. Searches call store.searchMembers directly, while both trial lists and the day cap
 * come from store.trials. Each change goes through store.act with a short id, a path, an optional
 * JSON body, a message and a trailing callback that calls store.loadTrials. Small JSON helpers at
 * the end turn missing or wrongly typed fields into blank, false or null.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.ui.Pal

/**
 * Used only for the "On trial" badge in MemberRow.
 */
private val Cyan = Color(0xFF32ADE6)

/**
 * Trials tab: search members to give a trial, and list the running and ended trials.
 */
fun LazyListScope.trialsTab(store: AdminStore) {
    // The whole tab is one lazy item, so the search results and both trial lists inside it are
    // plain forEach rows, not lazy ones.
    item { TrialsView(store) }
}

@Composable
private fun TrialsView(store: AdminStore) {
    var query by remember { mutableStateOf("") }
    // These are kept as State holders read through .value, so the effect and the click handlers
    // below write to the same remembered values.
    val members = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val searching = remember { mutableStateOf(false) }
    // Holds the member whose GiveDialog is open. Null means no dialog is shown.
    val giving = remember { mutableStateOf<JsonObject?>(null) }

    // Member search, debounced; a failed search shows no results
    TextField(value = query, onValueChange = { query = it },
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        label = { Text("Find a member") },
        placeholder = { Text("Name or username") },
        singleLine = true)
    // Keyed on query, so each keystroke cancels the running effect and starts a new one. Only a
    // 350 ms pause in typing gets past the delay. For example, typing "ab" then "abc" quickly
    // cancels the "ab" run, and only "abc" is searched.
    LaunchedEffect(query) {
        val q = query.trim()
        // Fewer than two characters after trimming (for example " a ") clears the results and
        // sends no request. This matches the check that hides the results section below.
        if (q.length < 2) {
            members.value = emptyList()
            return@LaunchedEffect
        }
        delay(350)
        // This is set only after the delay, so the title reads "Searching…" only while a request
        // is actually running.
        searching.value = true
        // Any failure in the search yields an empty list, which the UI shows as "Nobody by that
        // name". A search cancelled by more typing leaves the list to the next one.
        members.value = runCatching { store.searchMembers(q) }
            .getOrElse { if (it is CancellationException) throw it; emptyList() }
        searching.value = false
    }
    if (query.trim().length >= 2) {
        SectionTitle(if (searching.value) "Searching…" else "Members (${members.value.size})")
        // The empty message shows only when no search is running and the list is empty.
        if (!searching.value && members.value.isEmpty()) {
            Footer("Nobody by that name in either server.")
        }
        // Tapping a card sets giving, which opens GiveDialog at the end of this function.
        members.value.forEach { m ->
            Card(Modifier.clickable { giving.value = m }) { MemberRow(m) }
        }
    }

    // Active trials
    val data = store.trials
    // A null data means trials are not loaded yet. active then defaults to empty, so the title
    // reads "Running (0)" above the spinner.
    val active = data?.list("active").orEmpty()
    SectionTitle("Running (${active.size})")
    if (data == null) {
        Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Pal.accent)
        }
    } else if (active.isEmpty()) {
        Footer("No trials running.")
    }
    active.forEach { t -> ActiveTrial(store, t) }
    Footer("When the days are up the Trial role comes off and they get a DM with the join link.")

    // History
    val past = data?.list("past").orEmpty()
    if (past.isNotEmpty()) {
        SectionTitle("Ended")
        past.forEach { t ->
            Card {
                // Falls back to the userId, then to a blank name.
                Text(t.str("name") ?: t.str("userId") ?: "", fontWeight = FontWeight.SemiBold)
                // listOfNotNull drops a missing guildName or endNote. The parts left are joined
                // with " · ".
                Text(listOfNotNull(
                    t.str("guildName"), "${t.int("days")} days",
                    t.str("endNote"), whenText(t.num("ended")),
                ).joinToString(" · "),
                    color = secondary, fontSize = 12.sp)
            }
        }
    }

    // maxDays comes from the trials data and is 90 when that is unloaded or lacks the field.
    // onClose also clears the query, and through the effect above that clears the member results.
    giving.value?.let { m ->
        GiveDialog(store, m, data?.int("maxDays") ?: 90, onClose = {
            giving.value = null
            query = ""
        })
    }
}

@Composable
private fun MemberRow(m: JsonObject) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(m.str("name") ?: "", fontWeight = FontWeight.SemiBold)
            Text("@${m.str("username")} · ${m.str("guildName").orEmpty()}",
                color = secondary, fontSize = 12.sp)
        }
        when {
            m.bool("paid") -> Text("Paid", color = Green, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            m.bool("onTrial") -> Text("On trial", color = Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun ActiveTrial(store: AdminStore, t: JsonObject) {
    var menu by remember { mutableStateOf(false) }
    var confirmEnd by remember { mutableStateOf(false) }
    // A missing id becomes 0. The id goes into both the action ids ("x$id", "e$id") and the
    // request paths.
    val id = t.int("id") ?: 0
    val name = t.str("name") ?: "Trial"
    Card {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(name, fontWeight = FontWeight.SemiBold)
                Text(listOfNotNull(
                    t.str("guildName"), "ends ${whenText(t.num("ends"))}",
                    t.str("givenBy")?.let { "by $it" },
                ).joinToString(" · "),
                    color = secondary, fontSize = 12.sp)
            }
            Box {
                TextButton(onClick = { menu = true }) { Text("Extend", fontSize = 12.sp) }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    // These are fixed extension lengths. n == 1 drops the plural, giving "Extend 1
                    // day" but "Extend 3 days".
                    listOf(1, 3, 7, 14, 30).forEach { n ->
                        DropdownMenuItem(
                            text = { Text("Extend $n day${if (n == 1) "" else "s"}") },
                            onClick = {
                                menu = false
                                store.act("x$id", "admin/trials/$id/extend",
                                    JsonObject().apply { addProperty("days", n) },
                                    "$name extended by $n day${if (n == 1) "" else "s"}") {
                                    // Reloads the trials so this row shows the new end time.
                                    store.loadTrials()
                                }
                            },
                        )
                    }
                    // Only closes the menu and raises confirmEnd. Nothing is sent until the
                    // Confirm dialog's first callback runs.
                    DropdownMenuItem(text = { Text("End now") },
                        onClick = { menu = false; confirmEnd = true })
                }
            }
        }
    }
    if (confirmEnd) {
        // The first lambda sends the end request and reloads the trials. The second clears
        // confirmEnd.
        Confirm(
            "End $name's trial now? The Trial role comes off and they won't get the end-of-trial DM.",
            "End trial",
            true,
            {
                store.act("e$id", "admin/trials/$id/end", null, "$name's trial ended") {
                    store.loadTrials()
                }
            },
            { confirmEnd = false },
        )
    }
}

/**
 * Give someone a trial: pick its length in days and whether they get a welcome DM.
 */
@Composable
private fun GiveDialog(
    store: AdminStore, m: JsonObject, maxDays: Int, onClose: () -> Unit,
) {
    // Starts at 7, one of the chip values, so that chip shows as chosen when the dialog opens.
    var days by remember { mutableStateOf(7) }
    var tell by remember { mutableStateOf(true) }
    val name = m.str("name") ?: ""
    // Give calls store.act and then onClose straight away, without waiting for the callback. The
    // dialog closes and the search clears while the request is still being handled.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = {
                store.act("give", "admin/trials",
                    JsonObject().apply {
                        // guild and userId come from the search result. days and tell are read
                        // from the dialog state at the moment Give is tapped.
                        addProperty("guild", m.str("guild"))
                        addProperty("userId", m.str("userId"))
                        addProperty("name", name)
                        addProperty("days", days)
                        addProperty("tell", tell)
                    },
                    "$name has a $days-day trial") { store.loadTrials() }
                onClose()
            }) { Text("Give") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
        title = { Text("Give $name a trial", color = Pal.ink, fontWeight = FontWeight.Bold) },
        text = { Column {
            Text("@${m.str("username")} · ${m.str("guildName").orEmpty()}",
                color = secondary, fontSize = 12.sp)
            // These notices only warn the admin; they do not stop Give.
            if (m.bool("paid")) {
                Text("Already a paying member: they don't need a trial.",
                    color = Orange, fontSize = 12.sp)
            }
            if (m.bool("onTrial")) {
                Text("Already has the Trial role.", color = Orange, fontSize = 12.sp)
            }
            Spacer(Modifier.height(10.dp))
            // A chip sets days directly to its value, parsed from the label.
            Chips(listOf("1", "3", "7", "14", "30"), days.toString()) { days = it.toInt() }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The stepper keeps days between 1 and maxDays. At 1, "-" does nothing, and at
                // maxDays, "+" does nothing.
                TextButton(onClick = { if (days > 1) days -= 1 }) { Text("-") }
                // Shows "1 day" but "2 days".
                Text("$days day${if (days != 1) "s" else ""}", Modifier.weight(1f),
                    color = Pal.ink, fontWeight = FontWeight.Bold)
                TextButton(onClick = { if (days < maxDays) days += 1 }) { Text("+") }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Send them a welcome DM", Modifier.weight(1f), color = Pal.ink)
                Switch(checked = tell, onCheckedChange = { tell = it },
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = Brand.yellow,
                        checkedThumbColor = Brand.navy,
                    ))
            }
        } },
        containerColor = sheetBg,
    )
}

// ── JSON ────────────────────────────────────────────────────────────
// Server timestamps are epoch seconds. A missing value is null, never 0.
private fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
/**
 * Returns false for a missing field, a non-primitive or a non-boolean primitive such as the string
 * "true".
 */
private fun JsonObject.bool(k: String) =
    get(k)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean ?: false
/**
 * Accepts only JSON numbers, so a numeric string such as "5" gives null.
 */
private fun JsonObject.num(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
    ?.takeIf { it.isNumber }?.asDouble
/**
 * toInt truncates, so 7.9 becomes 7. A missing or non-numeric field stays null.
 */
private fun JsonObject.int(k: String) = num(k)?.toInt()
/**
 * Skips any entries that are not objects. A missing or non-array field gives an empty list.
 */
private fun JsonObject.list(k: String): List<JsonObject> =
    (get(k) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

/**
 * Null gives an empty string. Otherwise any fraction of a second is dropped and the time is shown
 * in the device's time zone with UK month and weekday names, as short weekday, day, short month,
 * then 24-hour time.
 */
private fun whenText(epochSeconds: Double?): String = epochSeconds?.let {
    Instant.ofEpochSecond(it.toLong())
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", Locale.UK))
}.orEmpty()
