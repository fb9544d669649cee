/*
 * Draws the admin panel as one Compose screen over an AdminStore, plus the small cards, chips and
 * dialogs its pages share. AdminScreen keeps which tab, area page or stats page is showing and
 * loads that tab's data from the store when the tab changes. The LazyListScope extensions each
 * fill the shared LazyColumn from store fields, showing a spinner while a field is still null.
 * Buttons start server actions through startAction, which launches them in the store's scope and
 * marks a busy key so the same action can't be started twice while it runs. The store's error and
 * message lines, the busy set and each tab's data are the state the screen and store share.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.TravelExplore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.extras.cardBackground
import uk.co.zensalor.ppmaps.ui.extras.dim
import uk.co.zensalor.ppmaps.ui.extras.good
import uk.co.zensalor.ppmaps.ui.extras.partway
import uk.co.zensalor.ppmaps.ui.extras.sheetBackground

// The admin pages share the app's dim ink, card and sheet colours and its good / part-way colours.
val secondary: Color @Composable get() = dim
val cardBg: Color @Composable get() = cardBackground
val sheetBg: Color @Composable get() = sheetBackground
val Green = good
val Orange = partway

@Composable
fun Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first, so a clickable passed in covers the 4dp vertical gap as
    // well as the rounded card.
    Column(
        modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(14.dp)).background(cardBg).padding(12.dp),
        content = content,
    )
}

@Composable
fun SectionTitle(text: String) {
    // Extra space above separates a section from the cards before it.
    Text(text, Modifier.padding(top = 14.dp, bottom = 4.dp), color = Pal.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun Footer(text: String) {
    // Small dim text for notes under or between sections.
    Text(text, Modifier.padding(vertical = 4.dp), color = secondary, fontSize = 12.sp)
}

@Composable
fun Loading() {
    // Fills the width so the spinner sits centred in a list row.
    Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Pal.accent)
    }
}

/** One choice of several; the selected one is filled. */
@Composable
fun Chips(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    // Scrolls sideways, so a long row of options stays on one line instead of wrapping.
    Row(
        Modifier.padding(vertical = 6.dp).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Options are matched by string, so if two options had the same text, both would show as
        // selected.
        options.forEach { o ->
            val on = o == selected
            Text(
                o,
                Modifier.clip(CircleShape).background(if (on) Brand.yellow else cardBg)
                    .clickable { onSelect(o) }.padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (on) Brand.navy else Pal.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** Asks before an action; confirming runs it and then dismisses, so callers only clear their flag in onDismiss. */
@Composable
fun Confirm(text: String, confirmLabel: String, destructive: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({ onConfirm(); onDismiss() }) {
                // Destructive actions get a red confirm label; others use the accent colour.
                Text(confirmLabel, color = if (destructive) Brand.red else Pal.accent, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onDismiss) { Text("Cancel", color = secondary) } },
        text = { Text(text, color = Pal.ink) },
        containerColor = sheetBg,
    )
}

/**
 * Starts an action with no named endpoint in the store's own scope, so it outlives the panel and
 * reset() cancels it; [key] stays busy until runAction settles.
 */
private fun AdminStore.startAction(path: String, type: String, done: String, key: String, body: JsonObject = JsonObject()) {
    // A second tap while the same key is running does nothing, with no message.
    if (key in busy) return
    // busy is given a new value rather than changed in place, and the buttons read it to disable
    // themselves.
    busy = busy + key
    // store.scope rather than the composable's scope, so closing the panel does not cancel a
    // running action.
    scope.launch { runAction(path, type, body, done, null, key) }
}

/**
 * Lazy list keys: areas and devices use their ids.
 */
private fun areaKey(area: AdminArea): Any = area.id
private fun deviceKey(device: AdminDevice): Any = device.id
/**
 * The argument is Any? so this can be passed as a function reference; anything but an AdminMember
 * throws. A member named Ann last seen at 1700 gives "Ann@1700"; a null name gives "null@1700".
 */
private fun memberKey(m: Any?): Any = (m as AdminMember).let { "${it.name}@${it.last}" }
/**
 * Workers are keyed by device and name, e.g. "pixel3/w2".
 */
private fun workerKey(w: Any?): Any = (w as AdminWorker).let { "${it.device}/${it.name}" }

/**
 * The admin panel: its tabs, an area's page and the scan stats, with Back and an overflow menu of
 * game-wide actions. Only admins are shown it.
 */
@Composable
fun AdminScreen(store: AdminStore, onClose: () -> Unit) {
    // Tied to this screen, so the quest reload it starts on an area page stops when the panel
    // closes.
    val scope = rememberCoroutineScope()
    // Tab, open area and open stats page are saveable, so they survive rotation; the menu and the
    // announcement card use plain remember and close on rotation.
    var tab by rememberSaveable { mutableStateOf(AdminTab.AREAS) }
    var areaId by rememberSaveable { mutableStateOf<Int?>(null) }
    var statsFor by rememberSaveable { mutableStateOf<String?>(null) }
    var menu by remember { mutableStateOf(false) }
    var announcing by remember { mutableStateOf(false) }
    // Back unwinds one layer at a time: a stats page opened from an area page returns to that
    // area, then to the tab list, and only then closes the panel.
    val back = {
        when {
            statsFor != null -> statsFor = null
            areaId != null -> areaId = null
            else -> onClose()
        }
    }
    // The system back gesture follows the same path as the arrow in the top bar.
    BackHandler(onBack = back)
    // Settings are fetched once each time the panel enters composition.
    LaunchedEffect(Unit) { store.loadSettings() }
    // Runs again whenever the tab changes, and again if the panel re-enters composition. Areas and
    // Devices both read the overview, so both refresh it.
    LaunchedEffect(tab) {
        when (tab) {
            AdminTab.AREAS, AdminTab.DEVICES -> { store.refresh(); store.loadSummaryIfDue() }
            AdminTab.GRAPHS -> store.loadHistoryIfDue()
            AdminTab.HEALTH -> loadServiceHealth(store)
            AdminTab.MEMBERS -> store.loadMembers()
            AdminTab.BILLING -> store.loadBilling()
            AdminTab.TRIALS -> store.loadTrials()
        }
    }
    Column(Modifier.fillMaxSize().background(sheetBg).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Pal.accent) }
            Text("Admin", Modifier.weight(1f), color = Pal.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Box {
                IconButton({ menu = true }) { Icon(Icons.Filled.MoreVert, "More", tint = Pal.accent) }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    DropdownMenuItem(
                        text = { Text("Start quests in all areas") },
                        leadingIcon = { Icon(Icons.Filled.TravelExplore, null) },
                        onClick = { menu = false; store.startAction("admin/quests/start", "quests", "Quests started in all areas", "quests") },
                    )
                    DropdownMenuItem(
                        text = { Text("Stop quests everywhere", color = Brand.red) },
                        leadingIcon = { Icon(Icons.Filled.Stop, null, tint = Brand.red) },
                        onClick = { menu = false; store.startAction("admin/quests/stop", "quests", "Quests stopped everywhere", "quests") },
                    )
                    DropdownMenuItem(
                        text = { Text("Send a test outage alert") },
                        leadingIcon = { Icon(Icons.Filled.NotificationsActive, null) },
                        onClick = { menu = false; store.startAction("admin/test-outage", "alert", "Test outage alert sent", "outage") },
                    )
                    DropdownMenuItem(
                        text = { Text("Message") },
                        leadingIcon = { Icon(Icons.Filled.Campaign, null) },
                        onClick = { menu = false; announcing = true },
                    )
                }
            }
        }
        // The tab chips show only on the tab lists, not on an area or stats page.
        if (statsFor == null && areaId == null) {
            Box(Modifier.padding(horizontal = 16.dp)) {
                // Chips hands back a title, which is mapped back to the first tab with that title.
                Chips(AdminTab.entries.map { it.title }, tab.title) { t -> tab = AdminTab.entries.first { it.title == t } }
            }
        }
        // Tapping the error or the message clears it from the store.
        store.error?.let {
            Text(it, Modifier.fillMaxWidth().clickable { store.error = null }.padding(horizontal = 16.dp, vertical = 4.dp),
                color = Brand.red, fontSize = 13.sp)
        }
        store.message?.let {
            Text(it, Modifier.fillMaxWidth().clickable { store.message = null }.padding(horizontal = 16.dp, vertical = 4.dp),
                color = Green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        // The card sits above the page content and removes itself through onClose from Cancel or
        // Done.
        if (announcing) Announce(store) { announcing = false }
        // Copied to a local so the null check below smart-casts.
        val stats = statsFor
        // The area is looked up by id in the latest overview. Until the overview loads, or if it
        // has no such id, area is null and the current tab's list is drawn instead.
        val area = store.overview?.areas?.firstOrNull { it.id == areaId }
        if (stats != null) {
            // The stats page takes the whole body, outside the LazyColumn; its argument is an area
            // name or "all" from the Graphs tab.
            AreaStatsPage(store, stats)
        } else {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
                // An open area page takes priority over the selected tab.
                if (area != null) areaPage(store, area, scope) { statsFor = it }
                else when (tab) {
                    AdminTab.AREAS -> areasTab(store) { areaId = it }
                    AdminTab.DEVICES -> devicesTab(store)
                    AdminTab.GRAPHS -> graphsTab(store) { statsFor = it }
                    AdminTab.HEALTH -> healthTab(store)
                    AdminTab.MEMBERS -> membersTab(store)
                    AdminTab.BILLING -> billingTab(store)
                    AdminTab.TRIALS -> trialsTab(store)
                }
            }
        }
    }
}

/** The game-wide quest scan switch, then the areas; tapping one opens its page. */
private fun LazyListScope.areasTab(store: AdminStore, onOpen: (Int) -> Unit) {
    item {
        // null means the setting is not known yet and shows as "…".
        val on = store.questScanForAll
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Quest scan for members: " + when (on) { true -> "on"; false -> "off"; null -> "…" },
                Modifier.weight(1f), color = Pal.ink,
            )
            // Sends on != true: unknown or off turns it on, and on turns it off. The button is
            // disabled while the "questScanForAll" key is in busy.
            TextButton({ store.setQuestScanForAll(on != true) }, enabled = "questScanForAll" !in store.busy) {
                if (on == true) {
                    Icon(Icons.Filled.Stop, null, tint = Brand.red)
                    Spacer(Modifier.size(6.dp))
                    Text("Stop quest scan", color = Brand.red)
                } else {
                    Icon(Icons.Filled.TravelExplore, null, tint = Pal.accent)
                    Spacer(Modifier.size(6.dp))
                    Text("Start quest scan", color = Pal.accent)
                }
            }
        }
    }
    val areas = store.overview?.areas
    // Without an overview, the switch row still shows but the area rows are replaced by a spinner.
    if (areas == null) {
        item { Loading() }
        return
    }
    items(areas.size, key = { areaKey(areas[it]) }, contentType = { AreasTabNullContentType(areas[it]) }) { i ->
        val a = areas[i]
        Card(Modifier.clickable(onClick = AreasTabOpenAction(onOpen, a))) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(a.name, Modifier.weight(1f), color = Pal.ink, fontWeight = FontWeight.SemiBold)
                // Orange when fewer workers run than expected: 3/5 is orange, while 5/5 or 6/5 is
                // dim.
                Text("${a.active}/${a.expected} workers", color = if (a.active < a.expected) Orange else secondary, fontSize = 12.sp)
            }
            // listOfNotNull leaves out missing parts: an enabled area adds nothing, and quests
            // with ar 12, noAr 30 and total 50 read "quests 42/50".
            Text(
                listOfNotNull(
                    if (a.enabled) null else "disabled",
                    store.summaries[a.name]?.line,
                    a.quests?.let { "quests ${it.ar + it.noAr}/${it.total}" },
                    a.roundSeconds?.let { "round ${roundText(it)}" },
                ).joinToString(" · "),
                color = secondary, fontSize = 12.sp,
            )
        }
    }
}

/** One area: its figures and quests, its worker counts, its stats and its workers. */
private fun LazyListScope.areaPage(store: AdminStore, area: AdminArea, scope: CoroutineScope, onStats: (String) -> Unit) {
    item {
        // Effects in a lazy item restart when the item re-enters composition, so scrolling this
        // header off and back fetches quests again, as does opening another area.
        LaunchedEffect(area.id) { loadAreaQuests(store, area.id) }
        Text(area.name, color = Pal.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        store.summaries[area.name]?.let { Text(it.line, color = secondary) }
        val q = store.questStatus[area.id]
        val err = store.questError[area.id]
        // An error takes precedence over the quest figures; tapping it reloads in the screen's
        // scope.
        when {
            err != null -> Text(err, Modifier.clickable { scope.launch { loadAreaQuestsReload(store, area.id) } },
                color = Brand.red, fontSize = 13.sp)
            q != null -> Text("Quests: ${q.ar} AR · ${q.noAr} no AR · ${q.total} stops", color = Pal.ink)
        }
        TextButton({ onStats(area.name) }) { Text("Scan stats ›", color = Pal.accent) }
    }
    item {
        // Local edits start from the area's saved counts and are replaced when the area value
        // changes. The indexes 0, 1 and 2 must match both the labels below and the body fields.
        var counts by remember(area) { mutableStateOf(listOf(area.pokemonWorkers, area.questWorkers, area.fortWorkers)) }
        Card {
            listOf("Pokémon", "Quests", "Forts").forEachIndexed { i, label ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), color = Pal.ink)
                    // The minus button stops at zero; there is no upper limit on plus. The list is
                    // copied and reassigned so the state change is noticed.
                    IconButton({ if (counts[i] > 0) counts = counts.toMutableList().also { it[i]-- } }) {
                        Icon(Icons.Filled.Remove, "Fewer", tint = Pal.accent)
                    }
                    Text("${counts[i]}", color = Pal.ink, fontWeight = FontWeight.Bold)
                    IconButton({ counts = counts.toMutableList().also { it[i]++ } }) {
                        Icon(Icons.Filled.Add, "More", tint = Pal.accent)
                    }
                }
            }
            Button(
                {
                    // Nothing is sent until Save is tapped; the steppers only change the local
                    // list.
                    val body = JsonObject().apply {
                        addProperty("pokemonWorkers", counts[0])
                        addProperty("questWorkers", counts[1])
                        addProperty("fortWorkers", counts[2])
                    }
                    // The key carries the area id, e.g. "w7" for area 7, so saving one area does
                    // not block saving another.
                    store.startAction("admin/area/${area.id}/workers", "area", "Worker counts saved for ${area.name}", "w${area.id}", body)
                },
                enabled = "w${area.id}" !in store.busy,
                colors = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy),
            ) {
                Icon(Icons.Filled.Save, null)
                Spacer(Modifier.size(6.dp))
                Text("Save worker counts", fontWeight = FontWeight.SemiBold)
            }
        }
    }
    item { SectionTitle("Workers") }
    val workers = area.workers
    // An empty list shows a card; the items call below then adds no rows.
    if (workers.isEmpty()) item { Card { Text("No workers running", color = secondary) } }
    val row = AreaPageItemContent(workers)
    // Rows are keyed by workerKey, and each is drawn by the lambda built from workers, given the
    // item scope and index.
    items(
        workers.size,
        key = AreaPageKeyWrapper(::workerKey, workers),
        contentType = AreaPageContentTypeWrapper(AreaPageNullContentType, workers),
    ) { row(this, it) }
}

/** The scanner devices, each with its actions. */
private fun LazyListScope.devicesTab(store: AdminStore) {
    val devices = store.overview?.devices
    if (devices == null) {
        item { Loading() }
        return
    }
    items(devices.size, key = { deviceKey(devices[it]) }, contentType = { DevicesTabNullContentType(devices[it]) }) { i ->
        val d = devices[i]
        // Each device row has its own menu state, which stays with the row because rows are keyed
        // by device id.
        var menu by remember { mutableStateOf(false) }
        Card {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(d.id, color = Pal.ink, fontWeight = FontWeight.SemiBold)
                    // Absent fields drop out. A device with 4 workers and no in-use count reads
                    // "workers 0/4". lastSeen is scaled by 1000.0 before ago, as last is in the
                    // members tab.
                    Text(
                        listOfNotNull(
                            if (d.connected) "connected" else "offline",
                            if (d.enabled) null else "disabled",
                            d.origin, d.version,
                            d.workers?.let { "workers ${d.workersInUse ?: 0}/$it" },
                            d.memoryFree?.let { "${grouped(it)} MB free" },
                            d.lastSeen?.let { "seen " + ago(it * 1000.0) },
                        ).joinToString(" · "),
                        color = if (d.connected) secondary else Orange, fontSize = 12.sp,
                    )
                }
                Box {
                    IconButton({ menu = true }) { Icon(Icons.Filled.MoreVert, "Actions", tint = secondary) }
                    DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                        // Every device action uses the key "d" plus the id, so while one action on
                        // a device runs, picking another on that device is silently ignored.
                        fun act(action: String, done: String) {
                            menu = false
                            store.startAction("admin/device/${d.id}/$action", "device", done, "d${d.id}")
                        }
                        DropdownMenuItem(text = { Text("Restart app") }, leadingIcon = { Icon(Icons.Filled.Refresh, null) },
                            onClick = { act("restart", "Restarting the app on ${d.id}") })
                        DropdownMenuItem(text = { Text("Reboot device", color = Brand.red) },
                            leadingIcon = { Icon(Icons.Filled.PowerSettingsNew, null, tint = Brand.red) },
                            onClick = { act("reboot", "Rebooting ${d.id}") })
                        // Only the change that fits the current state is offered.
                        if (d.enabled) {
                            DropdownMenuItem(text = { Text("Disable") }, leadingIcon = { Icon(Icons.Filled.PauseCircle, null) },
                                onClick = { act("disable", "${d.id} disabled") })
                        } else {
                            DropdownMenuItem(text = { Text("Enable") }, leadingIcon = { Icon(Icons.Filled.PlayCircle, null) },
                                onClick = { act("enable", "${d.id} enabled") })
                        }
                    }
                }
            }
        }
    }
}

/** The fleet over time, and the way to the scan stats of all areas. */
private fun LazyListScope.graphsTab(store: AdminStore, onStats: (String) -> Unit) {
    // "all" is passed where an area name normally goes, to open stats for every area.
    item { TextButton({ onStats("all") }) { Text("Scan stats, all areas ›", color = Pal.accent) } }
    val h = store.history
    // With no samples, only the stats link and a note show.
    if (h.isEmpty()) {
        item { Footer("No fleet history yet.") }
        return
    }
    // The time formatter is built once and shared by all three charts.
    val xt = timeLabel("HH:mm")
    item {
        SectionTitle("Workers")
        Card {
            // Each series pairs a sample's timestamp with a value; the expected line is dashed so
            // it reads as a target.
            LineChart(listOf(
                ChartSeries(h.map { it.ts to it.active.toDouble() }, Green, fill = true),
                ChartSeries(h.map { it.ts to it.expected.toDouble() }, secondary, dashed = true),
            ), xt)
            Legend(listOf("Active" to Green, "Expected" to secondary))
        }
    }
    item {
        SectionTitle("Devices online")
        Card {
            LineChart(listOf(
                ChartSeries(h.map { it.ts to it.online.toDouble() }, Brand.blue),
                ChartSeries(h.map { it.ts to it.total.toDouble() }, secondary, dashed = true),
            ), xt)
            Legend(listOf("Online" to Brand.blue, "All" to secondary))
        }
    }
    // Device ids across all samples, in first-seen order, so each device keeps one colour from the
    // index. With a palette of eight, the ninth device would reuse the first colour.
    val ids = h.flatMap { s -> s.devices.map { it.id } }.distinct()
    item {
        SectionTitle("Workers per device")
        Card {
            LineChart(ids.mapIndexed { i, id ->
                ChartSeries(h.mapNotNull { s -> s.devices.firstOrNull { it.id == id }?.let { s.ts to it.workers.toDouble() } },
                    chartPalette[i % chartPalette.size])
            }, xt)
            // Uses the same index-to-colour rule as the chart lines, so legend and lines agree.
            Legend(ids.mapIndexed { i, id -> id to chartPalette[i % chartPalette.size] })
        }
    }
}

/** Accounts, proxies and each service's logged errors. */
private fun LazyListScope.healthTab(store: AdminStore) {
    val h = store.health
    val logs = store.serviceErrors
    // The spinner shows only while both halves are missing; each half appears as soon as its own
    // data arrives.
    if (h == null && logs == null) item { Loading() }
    if (h != null) {
        item {
            SectionTitle("Accounts")
            Card {
                // One row per account count, with the number grouped for reading.
                h.accounts.forEach { (k, v) ->
                    Row { Text(k, Modifier.weight(1f), color = Pal.ink); Text(grouped(v), color = Pal.ink, fontWeight = FontWeight.Bold) }
                }
            }
            SectionTitle("Proxies (${grouped(h.proxyTotal)})")
            Card {
                h.providers.forEach { (name, p) ->
                    Row {
                        Text(name, Modifier.weight(1f), color = Pal.ink)
                        // A provider turns orange as soon as one proxy is bad.
                        Text("${p.good} good · ${p.bad} bad", color = if (p.bad > 0) Orange else Green, fontSize = 13.sp)
                    }
                    // The names of bad proxies are listed only when there are any.
                    if (p.badNames.isNotEmpty()) Text(p.badNames.joinToString(", "), color = secondary, fontSize = 12.sp)
                }
            }
        }
    }
    if (logs != null) {
        item {
            SectionTitle("Logs")
            logs.forEach { (service, groups) ->
                Card {
                    Text(service, color = Pal.ink, fontWeight = FontWeight.SemiBold)
                    groups.forEach { g ->
                        Text("${g.count}× ${g.last}", color = if (g.level == "error") Brand.red else Orange, fontSize = 12.sp)
                    }
                }
            }
        }
    }
    item { Footer("Outage alerts from the scan monitor arrive as notifications in the iPhone app, as well as in Discord.") }
}

/** Who is online now, then everyone, with their apps; an app behind the newest build shows orange. */
private fun LazyListScope.membersTab(store: AdminStore) {
    val all = store.members
    if (all == null) {
        item { Loading() }
        return
    }
    // Finds the newest build of each app kind among all members. Builds 41, 43 and null for one
    // kind give 43; a kind with no builds maps to null.
    val newest = all.flatMap { it.apps }.groupBy { it.kind }.mapValues { (_, apps) -> apps.mapNotNull { it.build }.maxOrNull() }
    // The members the store marks online; they are also listed again under Everyone.
    val online = all.filter { it.online }
    // One row lambda serves both lists, so online and full entries look the same.
    val row: @Composable (AdminMember) -> Unit = { m ->
        Card {
            Row {
                Text(m.name ?: "?", Modifier.weight(1f), color = Pal.ink, fontWeight = FontWeight.SemiBold)
                if (m.admin) Text("admin", color = Pal.accent, fontSize = 12.sp)
            }
            Text(
                listOfNotNull(
                    "${m.devices} phone${if (m.devices == 1) "" else "s"}",
                    if (m.last > 0) ago(m.last * 1000.0) else null,
                    m.where.takeIf { it.isNotEmpty() }?.joinToString(", "),
                    if (m.signedIn) null else "signed out",
                ).joinToString(" · "),
                color = secondary, fontSize = 12.sp,
            )
            m.apps.forEach { a ->
                val behind = a.build?.let { b -> (newest[a.kind] ?: 0) > b } == true
                Text(listOfNotNull(a.kind, a.version, a.model).joinToString(" · "), color = if (behind) Orange else secondary, fontSize = 12.sp)
            }
        }
    }
    item { SectionTitle("Online now (${online.size})") }
    if (online.isEmpty()) item { Footer("Nobody right now.") }
    // Online rows use the plain member key.
    items(online.size, key = MembersTabKeyWrapper(::memberKey, online), contentType = { MembersTabNullContentType(online[it]) }) { row(online[it]) }
    item { Footer("Used the app, a map or alerts in the last 5 minutes. Orange: a newer version is out.") }
    item { SectionTitle("Everyone (${all.size}) · ${grouped(store.totalDevices)} phones") }
    // The "all:" prefix keeps a member's row here distinct from their online row, since both lists
    // share one LazyColumn.
    items(all.size, key = MembersTabItemKeyWrapper({ "all:" + memberKey(it) }, all), contentType = { MembersTabItemNullContentType(all[it]) }) { row(all[it]) }
}

/** The announcement to every phone: a title and a message. */
@Composable
private fun Announce(store: AdminStore, onClose: () -> Unit) {
    // Plain remember: the text is lost when the card closes, because Announce leaves composition.
    var title by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var sent by remember { mutableStateOf(false) }
    Box(Modifier.padding(horizontal = 16.dp)) {
        Card {
            TextField(title, { title = it }, Modifier.fillMaxWidth(), placeholder = { Text("Title, e.g. Community Day today!") }, singleLine = true)
            Spacer(Modifier.size(8.dp))
            TextField(body, { body = it }, Modifier.fillMaxWidth(), placeholder = { Text("Message") })
            // Whatever result the store holds is shown under the fields.
            store.announceResult?.let { Text(it, Modifier.padding(top = 8.dp), color = Pal.ink) }
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClose) { Text("Cancel", color = secondary) }
                Spacer(Modifier.weight(1f))
                // Once the send callback has set sent and the store is no longer sending, Send is
                // swapped for Done.
                if (sent && !store.sending) {
                    TextButton(onClose) { Text("Done", color = Pal.accent, fontWeight = FontWeight.SemiBold) }
                } else {
                    Button(
                        { store.announce(title.trim(), body.trim()) { sent = true } },
                        enabled = !store.sending && title.isNotBlank() && body.isNotBlank(),
                        colors = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy),
                    ) {
                        Icon(Icons.AutoMirrored.Filled.Send, null)
                        Spacer(Modifier.size(6.dp))
                        Text("Send to everyone", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
