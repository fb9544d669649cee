/*
 * Lays out the main map screen and sends every overlay through one piece of state. Buttons and
 * callbacks set sheet, the when block near the end draws the matching sheet, and each dismiss sets
 * sheet back to null. MainScreen keeps UI-only state in remember: the open sheet, filter section,
 * alert prefill, tour, scan target and scan progress. Map data, the selection and the layers are
 * read from and written to the AppStore. Layer buttons map each Panel to a set of MapLayer values
 * and toggle that set against store.allowedLayers.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.nav.MapToast
import uk.co.zensalor.ppmaps.nav.NavBanner
import uk.co.zensalor.ppmaps.nav.NavToasts
import uk.co.zensalor.ppmaps.ui.admin.AdminScreen
import uk.co.zensalor.ppmaps.ui.admin.AdminStore
import uk.co.zensalor.ppmaps.ui.alerts.AlertPrefill
import uk.co.zensalor.ppmaps.ui.alerts.AlertsScreen
import uk.co.zensalor.ppmaps.ui.extras.AreaListSheet
import uk.co.zensalor.ppmaps.ui.extras.AvatarPicker
import uk.co.zensalor.ppmaps.ui.extras.EventBanner
import uk.co.zensalor.ppmaps.ui.extras.EventsSheet
import uk.co.zensalor.ppmaps.ui.extras.PendingSelect
import uk.co.zensalor.ppmaps.ui.extras.SearchSheet

/** What is open over the map. */
private enum class Sheet { FILTERS, AREAS, SEARCH, ALERTS, ACCOUNT, ADMIN, EVENTS, HEAT, WORKERS, AVATAR }

/**
 * The main screen: the full-screen map with the buttons along the top, the layer bar along the
 * bottom (down the side on a big screen), the banners, and the card of the selected pin.
 *
 * [openAdmin] asks for the admin panel (the ppmaps://admin link); [onAdminOpened] hands the flag
 * back once it has been taken.
 */
@Composable
fun MainScreen(
    store: AppStore,
    admin: AdminStore,
    controller: MapController,
    onSignIn: () -> Unit,
    openAdmin: Boolean,
    onAdminOpened: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val nav = PPMapsApp.instance.nav
    val events = PPMapsApp.instance.events
    // Only one sheet is open at a time; null means none.
    var sheet by remember { mutableStateOf<Sheet?>(null) }
    // The layer whose section the filters sheet opens at.
    var filtersFor by remember { mutableStateOf<MapLayer?>(null) }
    // What the pin card's "Alert me" hands to the alerts screen.
    var alertPrefill by remember { mutableStateOf<AlertPrefill?>(null) }
    // Shown on launch until Tour.seen reports it; the tour's finish hides it.
    var showTour by remember { mutableStateOf(!Tour.seen(context)) }
    // Set by a long press to open ScanSheet; every ScanSheet choice and its dismiss clear it.
    var scanAt by remember { mutableStateOf<Pair<Double, Double>?>(null) }
    var scanState by remember { mutableStateOf<ScanState?>(null) }
    // Kept so a new scan or the banner's cancel can stop the running one; quest scans use questJob
    // separately.
    var scanJob by remember { mutableStateOf<Job?>(null) }
    var questState by remember { mutableStateOf<QuestState?>(null) }
    var questJob by remember { mutableStateOf<Job?>(null) }

    // Press and hold on the map: Scan here at that spot.
    DisposableEffect(controller) {
        // Long presses do nothing unless the user is signed in and can see Pokémon.
        controller.onLongPress = { lat, lon ->
            if (store.signedIn && store.canSeePokemon) scanAt = lat to lon
        }
        // Keyed on controller: a new controller disposes the old hook and installs this one.
        MainScreenDisposeLongPress(controller)
    }

    // The admin link opens the panel once, then hands the flag back.
    LaunchedEffect(openAdmin) {
        // A false value does nothing. Handing the flag back lets the caller reset it, so a later
        // true restarts this effect.
        if (openAdmin) {
            sheet = Sheet.ADMIN
            onAdminOpened()
        }
    }

    // The events load once signed in, then at most hourly.
    LaunchedEffect(store.token) { events.loadIfDue() }

    LaunchedEffect(store.mapNotice) {
        // Keyed on the notice: a new notice cancels the running wait and starts another.
        if (store.mapNotice != null) clearMapNoticeAfterDelay(store)
    }

    // A pin asked for by a link is selected once it has loaded. A link to a pin that is already on
    // the map brings no new pins, so the wish is looked at again every second.
    LaunchedEffect(store.pins) {
        // A change to store.pins cancels this loop and starts a new one; between changes it polls
        // once a second.
        while (true) {
            // Each poll selects the matched pin, if one is found.
            PendingSelect.match(store.pins)?.let { store.selected = it }
            delay(1000)
        }
    }

    // Sets the section before opening, so the filters sheet opens at that layer.
    fun openFilters(layer: MapLayer) {
        filtersFor = layer
        sheet = Sheet.FILTERS
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // At 600 dp or wider the layer bar moves down the left side and stays visible while a pin
        // card is open.
        val wide = maxWidth >= 600.dp
        // Example: an 800 dp high screen caps the card at 560 dp; longer cards scroll.
        val cardHeight = maxHeight * 0.7f

        // The map goes first, so everything declared after it stacks on top.
        PPMap(store, controller, Modifier.fillMaxSize())

        // Banners stack top to bottom in this order, under the status bar.
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(top = 4.dp)) {
            TopButtons(store, onSheet = { sheet = it })
            if (store.loading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 2.dp).height(2.dp),
                    color = Pal.accent,
                )
            }
            // A tap on the nav banner flies to the device location, if one is known.
            NavBanner(nav) { store.myLocation?.let { (lat, lon) -> controller.flyTo(lat, lon) } }
            EventBanner(events) { sheet = Sheet.EVENTS }
            // Any tap on the error banner clears the store's error.
            store.error?.let { ErrorBanner(it, store.signedIn, onSignIn) { store.error = null } }
            // A tap selects the find and flies to it; the close button only clears radarHit.
            store.radarHit?.let { hit ->
                RadarBanner(hit.title, store.metresFromMe(hit.lat, hit.lon), onClick = {
                    store.selected = hit
                    controller.flyTo(hit.lat, hit.lon)
                }) { store.radarHit = null }
            }
            // Names are looked up as "poke_<id>"; with no name, id 25 shows as "#25". Closing the
            // chip passes null to showHeat.
            store.heatPokemon?.let { id ->
                HeatChip(store.names["poke_$id"] ?: "#$id", onClick = { sheet = Sheet.HEAT }) { store.showHeat(null) }
            }
            store.hint?.let { Hint(it) }
            Box(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) { TrialPrompt(store) { sheet = Sheet.ACCOUNT } }
            scanState?.let {
                // Cancel stops the running scan job as well as hiding the banner; dismiss only
                // hides it.
                ScanBanner(it, onDismiss = { scanState = null }, onCancel = {
                    scanJob?.cancel()
                    scanState = null
                })
            }
            // Cancelling a quest scan also calls stopQuestScan with the scan's id before stopping
            // the local job.
            questState?.let { state ->
                QuestBanner(state, onDismiss = { questState = null }, onShowQuests = { questState = null }, onCancel = {
                    stopQuestScan(scope, store, state.id)
                    questJob?.cancel()
                    questState = null
                })
            }
            NavToasts(nav)
            store.mapNotice?.let { MapToast(it) { store.mapNotice = null } }
        }

        // End alignment places the round buttons on the right edge.
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding(),
            horizontalAlignment = Alignment.End,
        ) {
            // Only admins see the way into the admin panel.
            if (admin.isAdmin()) {
                MapButton(Icons.Filled.AdminPanelSettings, "Admin", Modifier.padding(end = 12.dp, bottom = 8.dp)) { sheet = Sheet.ADMIN }
            }
            // The icon follows controller.tracking: 2 shows Explore, any other value shows
            // MyLocation.
            MapButton(
                if (controller.tracking == 2) Icons.Filled.Explore else Icons.Filled.MyLocation,
                "My location",
                Modifier.padding(end = 12.dp, bottom = 8.dp),
            ) { controller.followMe() }
            // On a narrow screen, the selected pin's card takes the place of the layer bar.
            val pin = store.selected
            if (pin != null) {
                Box(Modifier.fillMaxWidth().heightIn(max = cardHeight).verticalScroll(rememberScrollState())) {
                    // Alert me stores the prefill, then opens the alerts sheet that reads it.
                    PinCard(store, pin, onDismiss = { store.selected = null }, onAlertPrefill = {
                        alertPrefill = it
                        sheet = Sheet.ALERTS
                    })
                }
            } else if (!wide) {
                // The quest route is built from the visible quest pins and the device location.
                LayerBar(store, vertical = false, onFilters = ::openFilters, onSheet = { sheet = it },
                    onQuestRoute = { nav.questRoute(store.visiblePins.filter { it.layer == MapLayer.QUESTS }, store.myLocation) },
                    modifier = Modifier.fillMaxWidth().padding(8.dp))
            }
        }
        if (wide) {
            LayerBar(store, vertical = true, onFilters = ::openFilters, onSheet = { sheet = it },
                onQuestRoute = { nav.questRoute(store.visiblePins.filter { it.layer == MapLayer.QUESTS }, store.myLocation) },
                modifier = Modifier.align(Alignment.CenterStart).padding(8.dp))
        }
    }

    // Every choice clears scanAt, then replaces any running job of its kind. Size scans send no
    // rings; ring scans always send size "M"; the quest radius starts a quest scan on questJob.
    scanAt?.let { (lat, lon) ->
        ScanSheet(
            isAdmin = admin.isAdmin(),
            showQuests = admin.canQuestScan,
            radius = admin.questScanMaxRadius,
            onSize = { size ->
                scanAt = null
                scanJob?.cancel()
                scanJob = sendScan(scope, store, controller, lat, lon, size, null) { scanState = it }
            },
            onRings = { rings ->
                scanAt = null
                scanJob?.cancel()
                scanJob = sendScan(scope, store, controller, lat, lon, "M", rings) { scanState = it }
            },
            onRadius = { radius ->
                scanAt = null
                questJob?.cancel()
                questJob = sendQuestScan(scope, store, controller, lat, lon, radius) { questState = it }
            },
            onDismiss = { scanAt = null },
        )
    }

    // Exhaustive over the nullable enum, so a new Sheet value must be handled here.
    when (sheet) {
        Sheet.HEAT -> HeatPicker(store) { sheet = null }
        Sheet.FILTERS -> FiltersSheet(store, filtersFor) {
            // Clears the section, so the next plain Filters tap opens without one.
            sheet = null
            filtersFor = null
        }
        Sheet.AREAS -> AreaListSheet(store, controller) { sheet = null }
        Sheet.SEARCH -> SearchSheet(store, controller) { sheet = null }
        // Dismiss clears the prefill, so the next opening of alerts starts empty; the location
        // callback flies the map to a point.
        Sheet.ALERTS -> AlertsScreen(PPMapsApp.instance.alerts, alertPrefill, onDismiss = {
            sheet = null
            alertPrefill = null
        }) { lat, lon -> controller.flyTo(lat, lon) }
        // Workers and avatar replace this sheet; the tour option closes it and shows the tour
        // again.
        Sheet.ACCOUNT -> AccountSheet(store, admin, onSignIn,
            onWorkers = { sheet = Sheet.WORKERS },
            onAvatar = { sheet = Sheet.AVATAR },
            onTour = {
                sheet = null
                showTour = true
            },
        ) { sheet = null }
        Sheet.WORKERS -> WorkersSheet(store) { sheet = null }
        Sheet.AVATAR -> AvatarPicker(store) { sheet = null }
        // A non-admin gets nothing drawn for this sheet.
        Sheet.ADMIN -> if (admin.isAdmin()) AdminScreen(admin) { sheet = null }
        Sheet.EVENTS -> EventsSheet(events) { sheet = null }

        // With no sheet open, nothing is drawn.
        null -> Unit
    }

    if (showTour) {
        // The tour's content depends on canSeePokemon; finishing it marks it seen and hides it.
        Tour.Spotlight(isPokemon = store.canSeePokemon) {
            Tour.markSeen(context)
            showTour = false
        }
    }
}

/** The translucent sheet colour behind controls that float over the map, clipped to [shape]. */
@Composable
fun Modifier.glass(shape: Shape): Modifier = clip(shape).background(Pal.sheet.copy(alpha = 0.92f))

/** A round map button. */
@Composable
private fun MapButton(icon: ImageVector, label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // A 44 dp circle on the glass background, tinted to the current ink.
    IconButton(onClick = onClick, modifier = modifier.size(44.dp).glass(CircleShape)) {
        Icon(icon, contentDescription = label, tint = Pal.ink)
    }
}

/** Filters, areas and search on the left; alerts and account on the right. */
@Composable
private fun TopButtons(store: AppStore, onSheet: (Sheet) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The tourTarget names are the keys the tour uses to find each button.
        MapButton(Icons.Filled.Tune, "Filters", Modifier.tourTarget("filters")) { onSheet(Sheet.FILTERS) }
        MapButton(Icons.Filled.Map, "Areas", Modifier.tourTarget("areas")) { onSheet(Sheet.AREAS) }
        MapButton(Icons.Filled.Search, "Search", Modifier.tourTarget("search")) { onSheet(Sheet.SEARCH) }
        Spacer(Modifier.weight(1f))
        // The Alerts button is only shown to users who can see Pokémon.
        if (store.canSeePokemon) {
            MapButton(Icons.Filled.Notifications, "Alerts", Modifier.tourTarget("alerts")) { onSheet(Sheet.ALERTS) }
        }
        MapButton(Icons.Filled.AccountCircle, "Account", Modifier.tourTarget("account")) { onSheet(Sheet.ACCOUNT) }
    }
}

/** The map layers each layer button shows or hides. */
private fun Panel.layers(): Set<MapLayer> = when (this) {
    // One button covers every layer in its set: Stops, for example, switches five layers together.
    Panel.POKEMON -> setOf(MapLayer.POKEMON)
    Panel.GYMS -> setOf(MapLayer.GYMS, MapLayer.RAIDS)
    Panel.STOPS -> setOf(MapLayer.POKESTOPS, MapLayer.QUESTS, MapLayer.ROCKET, MapLayer.SHOWCASES, MapLayer.GOLD)
    Panel.NESTS -> setOf(MapLayer.NESTS)
    Panel.MORE -> setOf(MapLayer.MAX_BATTLES, MapLayer.TAPPABLES, MapLayer.ROUTES, MapLayer.SPAWNPOINTS)
}

private fun Panel.title(): String = when (this) {
    Panel.POKEMON -> "Pokémon"
    Panel.GYMS -> "Gyms"
    Panel.STOPS -> "Stops"
    Panel.NESTS -> "Nests"
    Panel.MORE -> "More"
}

/**
 * The layer buttons: a tap shows or hides the layer (More opens its menu), press and hold opens
 * the layer's quick menu.
 */
@Composable
private fun LayerBar(
    store: AppStore,
    vertical: Boolean,
    onFilters: (MapLayer) -> Unit,
    onSheet: (Sheet) -> Unit,
    onQuestRoute: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the buttons this account has layers for; More also holds the map options.
    val panels = Panel.entries.filter { it == Panel.MORE || (it.layers() intersect store.allowedLayers).isNotEmpty() }
    // The same buttons feed the Row or the Column; only the first one is tagged for the tour.
    val content: @Composable () -> Unit = {
        panels.forEachIndexed { i, panel ->
            LayerButton(store, panel, onFilters, onSheet, onQuestRoute,
                if (i == 0) Modifier.tourTarget("layerButton") else Modifier)
        }
    }
    // Builds on the caller's modifier, so the placement passed in comes before the glass and
    // padding.
    val bar = modifier.tourTarget("layers").glass(RoundedCornerShape(22.dp)).padding(4.dp)
    if (vertical) {
        Column(bar, verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
    } else {
        Row(bar, horizontalArrangement = Arrangement.SpaceEvenly) { content() }
    }
}

/**
 * One panel's button and its menu; each button keeps its own menu flag.
 */
@Composable
private fun LayerButton(
    store: AppStore,
    panel: Panel,
    onFilters: (MapLayer) -> Unit,
    onSheet: (Sheet) -> Unit,
    onQuestRoute: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var menu by remember { mutableStateOf(false) }
    // A panel counts as on when any allowed layer of it is shown. More is never on.
    val allowed = panel.layers() intersect store.allowedLayers
    val on = panel != Panel.MORE && (allowed intersect store.layers).isNotEmpty()
    Box(modifier) {
        Text(
            panel.title(),
            color = if (on) Brand.navy else Pal.ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(18.dp))
                .background(if (on) Brand.yellow else Color.Transparent)
                .combinedClickable(
                    onClick = {
                        when {
                            panel == Panel.MORE -> menu = true
                            // Turning off removes the panel's whole set, allowed or not; turning
                            // on adds only the allowed layers. Stops with only Quests shown is on,
                            // and a tap hides all five.
                            on -> store.changeLayers(store.layers - panel.layers())
                            else -> store.changeLayers(store.layers + allowed)
                        }
                    },
                    onLongClick = { menu = true },
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
        // Long-pressing any panel, or tapping More, opens this menu.
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            // Each choice closes the menu first.
            val close: (() -> Unit) -> () -> Unit = { action -> { menu = false; action() } }
            when (panel) {
                Panel.POKEMON -> {
                    MenuItem("Pokémon filters…", Pal.accent, close { onFilters(MapLayer.POKEMON) })
                    // Resets only the Pokémon filters and leaves the other layers' filters alone.
                    MenuItem("Show all Pokémon", Pal.ink, close { store.updateFilters(store.filters.reset(MapLayer.POKEMON)) })
                    // The heatmap entry needs a signed-in user.
                    if (store.signedIn) MenuItem("Heatmap…", Pal.ink, close { onSheet(Sheet.HEAT) })
                }
                Panel.GYMS -> MenuItem("Raid filters…", Pal.accent, close { onFilters(MapLayer.RAIDS) })
                Panel.STOPS -> {
                    MenuItem("Quest & Rocket filters…", Pal.accent, close { onFilters(MapLayer.QUESTS) })
                    MenuItem("\uD83D\uDEB6 Walk a quest route", Pal.accent, close(onQuestRoute))
                }
                Panel.NESTS -> MenuItem("Nest filters…", Pal.accent, close { onFilters(MapLayer.NESTS) })
                Panel.MORE -> {
                    // More lists only its allowed layers, each ticked when shown; a choice toggles
                    // that one layer.
                    for (layer in panel.layers().filter { it in allowed }) {
                        MenuItem(tick(layer in store.layers) + layer.title, Pal.ink, close { store.toggle(layer) })
                    }
                    MenuItem(tick(store.showAreas) + "Area outlines", Pal.ink, close { store.changeShowAreas(!store.showAreas) })
                    MenuItem(tick(store.showRanges) + "Ranges", Pal.ink, close { store.changeShowRanges(!store.showRanges) })
                    MenuItem(tick(store.showWeather) + "Weather", Pal.ink, close { store.changeShowWeather(!store.showWeather) })
                    MenuItem("\uD83D\uDCC5 Events", Pal.ink, close { onSheet(Sheet.EVENTS) })
                    // Tappable filters appear only when the account may see tappables.
                    if (MapLayer.TAPPABLES in allowed) {
                        MenuItem("Tappable filters…", Pal.accent, close { onFilters(MapLayer.TAPPABLES) })
                    }
                }
            }
        }
    }
}

/**
 * A menu row whose text is drawn in the colour given.
 */
@Composable
private fun MenuItem(text: String, color: Color, onClick: () -> Unit) {
    DropdownMenuItem(text = { Text(text, color = color) }, onClick = onClick)
}

/** A tick in front of a menu option that is on. */
private fun tick(on: Boolean) = if (on) "✓ " else ""

/** The store's error; signed out, it offers the sign-in. */
@Composable
private fun ErrorBanner(text: String, signedIn: Boolean, onSignIn: () -> Unit, onDismiss: () -> Unit) {
    // A tap anywhere on the banner dismisses it; the sign-in button inside handles its own taps.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .glass(RoundedCornerShape(18.dp))
            .clickable(onClick = onDismiss)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text, color = Pal.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // The sign-in button appears only when signed out.
        if (!signedIn) {
            Button(
                onClick = onSignIn,
                colors = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy),
            ) { Text("Sign in with Discord", fontWeight = FontWeight.Bold) }
        }
    }
}

/** The Hundo radar's find: tap to open it, or dismiss it. */
@Composable
private fun RadarBanner(title: String, metres: Double?, onClick: () -> Unit, onDismiss: () -> Unit) {
    // A yellow banner for the radar's find, with a close button on the right.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Brand.yellow)
            .clickable(onClick = onClick)
            .padding(start = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The distance is added only when metres is known.
        Text(
            "\uD83D\uDCAF " + title + (metres?.let { " · " + Distance.text(it) } ?: ""),
            color = Brand.navy, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f),
        )
        IconButton(onClick = onDismiss) {
            Icon(Icons.Filled.Close, contentDescription = "Dismiss", tint = Brand.navy)
        }
    }
}

/** The heat map being shown: tap to pick another Pokémon, close to turn it off. */
@Composable
private fun HeatChip(name: String, onClick: () -> Unit, onTurnOff: () -> Unit) {
    // A pill showing the Pokémon whose heatmap is on.
    Row(
        Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
            .glass(CircleShape)
            .clickable(onClick = onClick)
            .padding(start = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("\uD83D\uDD25 $name", color = Pal.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // Turning off runs onTurnOff, which MainScreen maps to showHeat(null).
        IconButton(onClick = onTurnOff) {
            Icon(Icons.Filled.Close, contentDescription = "Turn off heatmap", tint = Pal.ink.copy(alpha = 0.7f))
        }
    }
}

/**
 * Shows the store's hint as a centred pill.
 */
@Composable
private fun Hint(text: String) {
    Box(Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
        Text(
            text, color = Pal.ink, fontSize = 13.sp,
            modifier = Modifier.glass(CircleShape).padding(horizontal = 14.dp, vertical = 6.dp),
        )
    }
}

/** Pick the Pokémon whose heat map to show. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HeatPicker(store: AppStore, onDismiss: () -> Unit) {
    var query by remember { mutableStateOf("") }
    // Trimmed, so spaces alone count as an empty query.
    val q = query.trim()
    // Rebuilt only when the trimmed query or the names change.
    val items = remember(q, store.names) {
        store.names.mapNotNull { (key, name) ->
            val id = key.takeIf { it.startsWith("poke_") }?.removePrefix("poke_")?.toIntOrNull()
                ?: return@mapNotNull null
            // Case-insensitive substring match; an empty query keeps every Pokémon.
            if (q.isEmpty() || name.contains(q, ignoreCase = true)) id to name else null
        }.sortedBy { it.first }
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Pal.sheet) {
        // The sheet is 90% of the screen high; the list fills what the search field leaves.
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.9f).padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text("Search Pokémon") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            )
            // The row content is rebuilt only when the items, store or dismiss callback change.
            val row = remember(items, store, onDismiss) { HeatPickerRowContent(items, store, onDismiss) }
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                // Rows are keyed by Pokémon number, so scroll position follows an entry while
                // filtering; all rows share one content type.
                items(
                    count = items.size,
                    key = HeatPickerItemKey({ it.first }, items),
                    contentType = HeatPickerContentType(HeatPickerNoContentType, items),
                ) { index -> row(this, index) }
            }
        }
    }
}
