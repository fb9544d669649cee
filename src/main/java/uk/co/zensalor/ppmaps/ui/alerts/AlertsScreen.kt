/*
 * Builds the alerts bottom sheet in Compose and draws its pages from a stack of Route values kept
 * in a snapshot list. An empty stack shows the rule list; otherwise only the top route is drawn,
 * as the editor, a picker or the areas page, and the stack changes by pushing, replacing or
 * popping routes. The sheet hands a push action down through LocalPush, so editor fields can open
 * pickers without holding the stack, and each picker route carries a getter and a setter onto the
 * shared AlertForm. AlertsStore supplies the data: the sheet's effects load rules, quiet hours,
 * names and history, and saves and deletes run in coroutines launched from the pages. The plain
 * getters and setters at the end each expose one form field, returning the field or Unit typed as
 * Any.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CatchingPokemon
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.PinIcon

/*
 * The alerts sheet: the member's rules, saved spots, quiet hours, a test alert and the recent
 * alerts, with the rule editor and its pickers pushed over the list as routes.
 */

/** Pushes a route over the sheet's list; given to the editor's pickers. */
private val LocalPush = staticCompositionLocalOf<(Route) -> Any?> { {} }

/** A dimmed ink, for secondary text and icons. */
@Composable
internal fun getDim(): Color = Pal.ink.copy(alpha = 0.6f)

/** The hour label of the quiet-hours pickers, e.g. 23 gives "23:00". */
internal fun hour(h: Int): String = "%02d:00".format(h)

/** Pops the top route, or closes the sheet when the list is showing. */
internal fun alertsSheetPop(stack: SnapshotStateList<Route>, onDismiss: () -> Unit) {
    // The stack is the navigation state: an empty stack means the rule list is on screen, so a pop
    // there closes the whole sheet instead of removing anything. With an editor and then a picker
    // on the stack, one call drops the picker and leaves the editor on top.
    if (stack.isEmpty()) onDismiss() else stack.removeAt(stack.lastIndex)
}

/** A checkbox row with a title and an optional subtitle; the whole row toggles. */
@Composable
internal fun CheckRow(title: String, subtitle: String?, checked: Boolean, onClick: () -> Unit) {
    // The click sits on the row modifier and the checkbox's onCheckedChange is null, so a tap
    // anywhere on the row, the label included, goes to onClick and the checkbox only mirrors
    // checked.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = null, modifier = Modifier.padding(end = 12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Pal.ink)
            // A null subtitle draws no second line, so rows without one are a single line tall.
            subtitle?.let { Text(it, color = getDim(), fontSize = 12.sp) }
        }
    }
}

/**
 * The alerts sheet. [prefill], from a pin's bell, opens the editor filled in; [onOpen] flies the
 * map to a recent alert.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertsScreen(
    alerts: AlertsStore,
    prefill: AlertPrefill?,
    onDismiss: () -> Unit,
    onOpen: (Double, Double) -> Unit,
) {
    // Remembered for as long as the sheet is composed, so routes survive recomposition but start
    // empty each time the sheet enters composition.
    val stack = remember { mutableStateListOf<Route>() }
    // Keyed on the store, so these loads run once per store, not on every recomposition, and in
    // order: rules, then quiet hours, then names.
    LaunchedEffect(alerts) {
        alerts.loadAll()
        alerts.loadQuiet()
        // Only the names load is wrapped in runCatching, so an exception there ends this effect
        // quietly instead of propagating out of it.
        runCatching { alerts.loadNamesIfNeeded() }
    }
    // Keyed on the prefill: a non-null prefill replaces any open routes with a single editor built
    // from a fresh form; a null prefill leaves the stack as it is.
    LaunchedEffect(prefill) {
        // apply runs after newForm has set its defaults, so whatever the prefill sets wins over
        // them, including the saved spot.
        if (prefill != null) replaceRoutes(stack, EditorRoute(newForm(alerts).also { it.apply(prefill) }))
    }
    // Dismissing the sheet itself calls onDismiss directly, whatever routes are open; only Back
    // goes through the pop.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Pal.sheet) {
        // Back steps out of the editor or a picker before it closes the sheet.
        BackHandler(enabled = stack.isNotEmpty(), onBack = SheetPopAction(stack, onDismiss))
        // Every composable below reads LocalPush to add a route to this same stack, so pickers
        // deep inside the editor need no stack parameter.
        CompositionLocalProvider(LocalPush provides RouteAction(stack, 0)) {
            // The page column takes at most 90% of the height the sheet offers.
            Column(Modifier.fillMaxWidth().fillMaxHeight(0.9f).padding(horizontal = 16.dp)) {
                // The compiled lambdas are plain calls, so each route, and each kind in editorBody, gets
                // a group of its own through key(): none reads the state that another remembered.
                when (val top = stack.lastOrNull()) {
                    is EditorRoute ->
                        key(top) { ComposeLambda(alerts, top.form, SheetPopAction(stack, onDismiss), 0, 1).invoke(currentComposer, 0) }
                    is PickRoute ->
                        key(top) { ComposeLambda(alerts, top, SheetPopAction(stack, onDismiss), 0, 2).invoke(currentComposer, 0) }
                    is AreasRoute -> AreasPage(alerts, top.form, SheetPopAction(stack, onDismiss))
                    else -> AlertsList(alerts, stack, onDismiss, onOpen)
                }
            }
        }
    }
}

/** A new form whose saved-spot place starts at the first saved spot. */
private fun newForm(alerts: AlertsStore) = AlertForm().also { form ->
    form.spot = alerts.spots.firstOrNull()?.label.orEmpty()
}

/**
 * The title row of every page: a back button, a bold title that takes the spare width, then any
 * trailing action such as Add or Save. The action defaults to nothing, as on the picker and areas
 * pages.
 */
@Composable
private fun Header(title: String, onBack: () -> Unit, action: @Composable RowScope.() -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            // The Back, More and Less icons all use the same accent colour so they match.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Pal.accent)
        }
        // weight(1f) gives the title all leftover width, which pushes the action to the far end of
        // the row.
        Text(title, color = Pal.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        action()
    }
}

/**
 * A bold heading with 16dp above and 4dp below, used for each section of both the list and the
 * editor.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, color = Pal.ink, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp, bottom = 4.dp))
}

/**
 * Shows the busy bar, the error line and the info line, in that order; each appears only while its
 * value is set, so with none set nothing is drawn.
 */
@Composable
private fun StateLines(alerts: AlertsStore) {
    if (alerts.isBusy) LinearProgressIndicator(Modifier.fillMaxWidth(), color = Pal.accent)
    alerts.errorMessage?.let { Text(it, color = Brand.red, fontSize = 13.sp) }
    alerts.info?.let { Text(it, color = Pal.accent, fontSize = 13.sp) }
}

/**
 * The root page, shown while the stack is empty: rules with edit and delete, saved spots, quiet
 * hours, a test button and recent history, plus two dialogs driven by remembered state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AlertsList(
    alerts: AlertsStore,
    stack: SnapshotStateList<Route>,
    onDismiss: () -> Unit,
    onOpen: (Double, Double) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // A new push action is built on each recomposition, but it always adds to the stack the sheet
    // owns.
    val push = RouteAction(stack, 0)
    // Holds the rule awaiting delete confirmation; while it is non-null the delete dialog is
    // shown.
    val pendingDelete = remember { mutableStateOf<RuleRow?>(null) }
    // spotName and newSpot back the naming dialog: newSpot holds the coordinates found by
    // loadCurrentSpot and keeps the dialog open while set, and spotName holds the typed name.
    val spotName = remember { mutableStateOf("") }
    val newSpot = remember { mutableStateOf<Pair<Double, Double>?>(null) }
    // Rebuilt only when the names map changes, not on every recomposition.
    val mapper = remember(alerts.names) { PinMapper(alerts.names) }
    // Rows are rebuilt on each recomposition from allRules, which gives type and rule pairs.
    val rows = alerts.allRules.map { (type, rule) -> ruleRowOf(type, rule, mapper, alerts.names) }
    // History loads once per store, in its own effect apart from the sheet's loads.
    LaunchedEffect(alerts) { loadHistoryState(alerts) }
    Column(Modifier.fillMaxWidth().fillMaxHeight()) {
        Header("Alerts", SheetPopAction(stack, onDismiss)) {
            IconButton(onClick = { push(EditorRoute(newForm(alerts))) }) {
                Icon(Icons.Filled.Add, "New alert", tint = Pal.accent)
            }
        }
        StateLines(alerts)
        // Read once per composition and passed to every history item, so all items measure their
        // age against the same moment.
        val now = System.currentTimeMillis()
        val history = alerts.history
        // Dismiss runs first and the map is then asked to fly to the point.
        val openHistory: (Double, Double) -> Unit = { lat, lon ->
            onDismiss()
            onOpen(lat, lon)
        }
        LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
            item { SectionTitle("Your alerts") }
            // The empty hint shows only while tracking is non-null; with no rows and null tracking
            // the section stays blank under its title.
            if (rows.isEmpty() && alerts.tracking != null) item { Text("No alerts yet. Tap + to add one.", color = getDim()) }
            // Keys join type and uid, e.g. "raid/42", so rules of different kinds that share a uid
            // still get distinct keys.
            items(
                count = rows.size,
                key = ItemKeyAt({ (it as RuleRow).let { row -> "${row.type}/${row.rule.uid}" } }, rows),
                contentType = ItemContentTypeAt(NullContentType, rows),
            ) { index ->
                val row = rows[index]
                // Editing starts from newForm's defaults and then loads the rule and its type into
                // the form before the editor is pushed.
                val onEdit = {
                    val form = newForm(alerts)
                    form.load(row.type, row.rule, alerts)
                    push(EditorRoute(form))
                }
                // Rows whose editable flag is false get a null edit action, so tapping their text
                // does nothing, while delete is still offered.
                ComposeLambda(row, if (row.editable) onEdit else null, ValueThunk(row, 0, pendingDelete), 0)
                    .invoke(currentComposer, 0)
            }
            item {
                SectionTitle("Saved spots")
                alerts.spots.forEach { spot ->
                    val label = spot.label ?: return@forEach
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(label, color = Pal.ink, modifier = Modifier.weight(1f))
                        // A spot is deleted by label at once in the list's coroutine scope, with
                        // no confirmation, unlike rules.
                        IconButton(onClick = { scope.launch { deleteSpotAction(alerts, label) } }) {
                            Icon(Icons.Filled.Delete, "Delete $label", tint = getDim())
                        }
                    }
                }
                // Only looks up the current place; the naming dialog below opens once newSpot is
                // set.
                TextButton(onClick = { scope.launch { loadCurrentSpot(alerts, spotName, newSpot) } }) {
                    Text("Save where I am")
                }
            }
            item { QuietHoursSection(alerts) }
            item {
                SectionTitle("Test")
                OutlinedButton(onClick = { scope.launch { sendTestAlert(alerts) } }) { Text("Send a test alert") }
                SectionTitle("Recent alerts")
                // Loading wins over an error and an error over the empty message; with history
                // present none of these lines shows and the items below carry the list.
                when {
                    // Uses the same modifier and dim colour as the empty-alerts message, so the loading
                    // and empty states look alike.
                    !alerts.historyLoaded -> Text("Loading…", color = getDim(), modifier = Modifier.padding(vertical = 16.dp))
                    alerts.historyError != null -> Text(alerts.historyError!!, color = Brand.red)
                    history.isEmpty() ->
                        Text("No alerts in the last 7 days.", color = getDim(), modifier = Modifier.padding(vertical = 16.dp))
                }
            }
            // History items have no key, so they are tracked by position.
            items(count = history.size, contentType = ContentTypeAt(AlwaysNull, history)) { index ->
                HistoryItemContent(history[index], openHistory, now)
            }
        }
    }

    // The pending row is cleared before the delete is launched, so the dialog closes at once while
    // the delete runs.
    pendingDelete.value?.let { row ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            text = { Text("Delete this alert?") },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete.value = null
                    scope.launch { deleteRuleAction(alerts, row) }
                }) {
                    // Only the Delete button text gets the brand red; the other button texts keep the
                    // default colour.
                    Text("Delete", color = Brand.red)
                }
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }) { Text("Cancel") } },
        )
    }

    // Save stays disabled for a blank name and the name is trimmed, e.g. "  Home " is saved as
    // "Home"; newSpot is cleared first so the dialog closes while the add runs.
    newSpot.value?.let { (lat, lon) ->
        AlertDialog(
            onDismissRequest = { newSpot.value = null },
            title = { Text("Name this spot") },
            text = {
                OutlinedTextField(
                    value = spotName.value,
                    onValueChange = { spotName.value = it },
                    placeholder = { Text("e.g. Home") },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(enabled = spotName.value.isNotBlank(), onClick = {
                    val name = spotName.value.trim()
                    newSpot.value = null
                    scope.launch { addSpotAction(alerts, name, lat, lon) }
                }) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { newSpot.value = null }) { Text("Cancel") } },
        )
    }
}

/**
 * Every change writes a whole copy of the settings through changeQuiet, each built from q as read
 * at the top of this composition.
 */
@Composable
private fun QuietHoursSection(alerts: AlertsStore) {
    val q = alerts.quiet
    SectionTitle("Quiet hours")
    // The subtitle shows the hours even while quiet hours are off, e.g. start 23 and end 7 reads
    // "No alerts from 23:00 to 07:00".
    CheckRow("Quiet hours", "No alerts from ${hour(q.startHour)} to ${hour(q.endHour)}", q.on) {
        alerts.changeQuiet(q.copy(on = !q.on))
    }
    // The hour menus and the 100% IV exception appear only while quiet hours are on.
    if (q.on) {
        // Both menus offer every hour from 0 to 23, and each picks its end independently, so a
        // start later than the end, as in 23 to 7, is accepted.
        ChoiceField("From", q.startHour, (0..23).toList(), StartHourLabel) { alerts.changeQuiet(q.copy(startHour = it)) }
        ChoiceField("Until", q.endHour, (0..23).toList(), EndHourLabel) { alerts.changeQuiet(q.copy(endHour = it)) }
        CheckRow("Still alert 100% IV Pokémon", null, q.allowHundos) {
            alerts.changeQuiet(q.copy(allowHundos = !q.allowHundos))
        }
    }
}

/** A labelled value that opens a menu of [choices]. */
@Composable
private fun ChoiceField(label: String, value: Int, choices: List<Int>, text: (Int) -> String, onPick: (Int) -> Any?) {
    // The open flag is remembered per field, so each menu opens on its own.
    var open by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Pal.ink, modifier = Modifier.weight(1f))
        // The button shows the current value through the same label function as the menu items.
        TextButton(onClick = { open = true }) { Text(text(value)) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            choices.forEach { choice ->
                DropdownMenuItem(text = { Text(text(choice)) }, onClick = {
                    open = false
                    onPick(choice)
                })
            }
        }
    }
}

/** A row showing what is picked, opening the picker on a tap. */
@Composable
private fun PickField(label: String, summary: String, onClick: () -> Any?) {
    // The whole row is the tap target, and the summary ends in › as the sign that it opens another
    // page.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = Pal.ink, modifier = Modifier.weight(1f))
        Text("$summary ›", color = getDim(), fontSize = 13.sp)
    }
}

/** Chips for a set of levels, toggled one by one. */
@Composable
private fun LevelChips(levels: List<Int>, selected: Set<Int>, name: (Int) -> String, onChange: (Set<Int>) -> Unit) {
    // Scrolls sideways so a long list of levels stays on one line.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each tap hands back a new set with that level removed or added, e.g. {1, 3} and a tap on
        // 3 gives {1}; the caller stores it.
        levels.forEach { level ->
            FilterChip(
                selected = level in selected,
                onClick = { onChange(if (level in selected) selected - level else selected + level) },
                label = { Text(name(level)) },
            )
        }
    }
}

/**
 * An empty set shows the none text, one or two ids are named and joined, more show a count: {1, 4}
 * gives two names and {1, 4, 7} gives "3 picked".
 */
private fun pickedSummary(ids: Set<Int>, name: (Int) -> String, none: String): String = when {
    ids.isEmpty() -> none
    ids.size <= 2 -> ids.joinToString(", ") { name(it) }
    else -> "${ids.size} picked"
}

// ---- rule rows -----------------------------------------------------------------------------

private fun ruleRowOf(type: String, rule: AlertsApi.Rule, mapper: PinMapper, names: Map<String, String>): RuleRow {
    // realPokemon rejects a null, zero or negative id and the one value 9000; any rule failing it
    // falls back to a generic title such as "Any Pokémon" or a raid level name.
    val id = rule.pokemonId
    val realPokemon = id != null && id > 0 && id != 9000
    // Item names come from names under "item_" plus the id; a null id or a missing name gives
    // "Item".
    val item = { i: Int? -> i?.let { names["item_$it"] } ?: "Item" }
    // Each known type gets its own wording; any type not listed falls through to the boxes
    // wording.
    val title = when (type) {
        "pokemon" -> if (realPokemon) mapper.pokemonName(id, rule.form) else "Any Pokémon"
        "raid" -> if (realPokemon) "${mapper.pokemonName(id)} raids" else "${RaidLevel.name(rule.level ?: 0)} raids"
        "egg" -> "${RaidLevel.name(rule.level ?: 0)} eggs"
        "maxbattle" -> "Max battles, level ${rule.level ?: 0}"
        "quest" -> when (rule.rewardType) {
            // Reward type 2 names items, type 3 stardust with the amount preferred over the
            // reward, e.g. a null amount and reward 500 gives "500 stardust quests"; any other
            // type names the reward as a Pokémon.
            2 -> "${item(rule.reward)} quests"
            3 -> "${rule.amount ?: rule.reward ?: 0} stardust quests"
            else -> "${mapper.pokemonName(rule.reward)} quests"
        }
        "invasion" -> capitalizeWords(rule.gruntType ?: "mixed") + " grunts"
        else -> if (rule.rewardType == 2) "${item(rule.reward)} boxes" else "${mapper.pokemonName(rule.reward)} boxes"
    }
    // Only pokemon rules show a filter: a league above zero shows the league and rank, rank 10 by
    // default, and otherwise the minimum IV, 0 by default.
    val filter = when {
        type != "pokemon" -> null
        (rule.pvpLeague ?: 0) > 0 -> "PvP ${rule.pvpLeague} top ${rule.pvpWorst ?: 10}"
        else -> "${rule.minIv ?: 0}%+ IV"
    }
    // Null parts are dropped before joining, so a rule without a filter shows only its place
    // summary.
    val detail = listOfNotNull(filter, AlertPlace.of(rule).summary).joinToString(", ")
    // Real species rows get pin images; every other row falls back to the vector symbol chosen
    // below.
    val icons = if (type == "pokemon" && realPokemon) UIcons.pokemon(id!!) else emptyList()
    val symbol: ImageVector = when (type) {
        "pokemon" -> Icons.Filled.CatchingPokemon
        "raid", "egg" -> Icons.Filled.Shield
        "maxbattle" -> Icons.Filled.Bolt
        "quest" -> Icons.Filled.Flag
        "invasion" -> Icons.Filled.Warning
        else -> Icons.Filled.Inventory2
    }
    // Rules set for a whole gym come from the gym's card, not from this form.
    return RuleRow(type, rule, title, detail, icons, symbol, rule.gymId == null)
}

/** One rule: its icon, title and place; a tap edits it, the bin asks to delete it. */
@Composable
internal fun ruleRowView(row: RuleRow, onEdit: (() -> Unit)?, onDelete: (() -> Unit)?, changed: Int): Any {
    // Only the text column opens the editor, so taps on the icon or the bin never edit. Returns
    // Unit typed as Any.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (row.icons.isNotEmpty()) PinIcon(row.icons, Modifier.size(32.dp))
        else row.symbol?.let { Icon(it, null, tint = Pal.accent, modifier = Modifier.size(32.dp)) }
        Column(
            Modifier.weight(1f).padding(start = 10.dp)
                .then(if (onEdit != null) Modifier.clickable(onClick = onEdit) else Modifier),
        ) {
            Text(row.title, color = Pal.ink, fontWeight = FontWeight.Medium)
            Text(row.detail, color = getDim(), fontSize = 12.sp)
        }
        // A null onDelete hides the bin entirely.
        if (onDelete != null) {
            // Unlike the other icons, Delete is drawn in the dim colour, not the accent.
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete", tint = getDim()) }
        }
    }
    return Unit
}

/** Marks [row] for the delete confirmation. */
internal fun markForDelete(row: RuleRow, pending: MutableState<RuleRow?>): Any {
    // Setting the pending value is all that opens the confirmation dialog in AlertsList.
    pending.value = row
    return Unit
}

// ---- routes --------------------------------------------------------------------------------

/** Pushes [route] over the current one. */
internal fun pushRoute(routes: SnapshotStateList<Route>, route: Route): Any {
    // Adds route on top; the sheet draws only the last entry.
    routes.add(route)
    return Unit
}

/** Shows [route] alone over the list, in place of any open routes. */
internal fun replaceRoutes(routes: SnapshotStateList<Route>, route: Route): Any {
    // Clearing first means a prefill turns, say, an editor with a picker over it into just the new
    // editor.
    routes.clear()
    routes.add(route)
    return Unit
}

// ---- the editor ----------------------------------------------------------------------------

/** The rule editor: kind tabs, the kind's fields, the place, and Save. */
@Composable
internal fun editorScreenContent(alerts: AlertsStore, form: AlertForm, onClose: (() -> Unit)?, changed: Int): Any {
    // A null onClose becomes a no-op, so Back and a finished save always have something to call.
    val scope = rememberCoroutineScope()
    val close = onClose ?: {}
    // The form keeps the edited rule untyped; null means a new rule, which sets the title and is
    // passed to the save as such.
    @Suppress("UNCHECKED_CAST")
    val editing = form.editing as Pair<String, AlertsApi.Rule>?
    Column(Modifier.fillMaxWidth().fillMaxHeight()) {
        Header(if (editing != null) "Edit alert" else "New alert", close) {
            // Save is enabled only while the form reports it can be added and no store call is
            // running, so a second tap during a save is blocked.
            TextButton(
                enabled = form.canAdd && !alerts.isBusy,
                onClick = { scope.launch { saveEditorForm(editing, alerts, form, close) } },
            ) { Text("Save") }
        }
        StateLines(alerts)
        // The kind tabs scroll sideways in a row of their own.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            AlertFormInvoker(form, 0).invoke(this, currentComposer, 0)
        }
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
            // Remembered outside the kind's fields, so More options stays open when another kind
            // is chosen.
            val more = remember { mutableStateOf(false) }
            AlertStoreInvoker(form, alerts, more).invoke(this, currentComposer, 0)
            SectionTitle("Where")
            AlertFormInvoker(form, 1).invoke(this, currentComposer, 0)
            // Saved spots show only for the spot place kind; each row is checked when its label
            // equals form.spot, so at most one is checked.
            if (form.placeKind == PlaceKind.SPOT) {
                // With no spots the hint shows and the loop below draws nothing.
                if (alerts.spots.isEmpty()) Text("No saved spots yet. Save one on the alerts list.", color = getDim())
                alerts.spots.mapNotNull { it.label }.forEach { label ->
                    CheckRow(label, null, form.spot == label, ValueThunk(form, 1, label)::invoke)
                }
            }
        }
    }
    return Unit
}

/** The kind tabs. */
@Composable
internal fun editorKindTabs(form: AlertForm, scope: RowScope): Any {
    // One chip per AlertKind entry, in declaration order; the chip matching form.kind is the
    // selected one.
    AlertKind.entries.forEach { kind ->
        FilterChip(
            selected = form.kind == kind,
            onClick = { FormAction(form, 16).invoke(kind) },
            label = { Text(kind.title) },
            modifier = Modifier.padding(end = 6.dp),
        )
    }
    return Unit
}

/** The place: around me or a saved spot within a distance, or Discord bot areas. */
@Composable
internal fun editorPlaceFields(form: AlertForm, scope: ColumnScope): Any {
    // Read here so the Areas field can push its page onto the sheet's stack.
    val push = LocalPush.current
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        PlaceKind.entries.forEach { kind ->
            FilterChip(
                selected = form.placeKind == kind,
                onClick = { FormAction(form, 19).invoke(kind) },
                label = { Text(kind.title) },
            )
        }
    }
    // The areas kind shows a picker field and every other place kind a distance menu; the areas
    // summary reads "Pick areas" while none are chosen.
    if (form.placeKind == PlaceKind.AREAS) {
        PickField("Areas", form.areas.joinToString(", ").ifEmpty { "Pick areas" }, FormThunk(push, form, 6)::invoke)
    } else {
        ChoiceField("Distance", form.distance, DistanceChoices.INSTANCE.all, DistanceLabelFunction(DistanceChoices.INSTANCE),
            FormAction(form, 15)::invoke)
    }
    return Unit
}

/** The fields of the chosen kind. */
@Composable
internal fun editorBody(form: AlertForm, alerts: AlertsStore, more: MutableState<Boolean>, scope: ColumnScope): Any {
    // The mapper is remembered per names map, as in the list.
    val names = alerts.names
    val mapper = remember(names) { PinMapper(names) }
    key(form.kind) {
        // Raid, quest and tappable fields also take the names map besides the mapper; kinds not
        // listed share one fallback.
        when (form.kind) {
            AlertKind.POKEMON -> AlertStoreInvoker(form, more, mapper).invoke(scope, currentComposer, 0)
            AlertKind.RAID -> AlertMapInvoker(form, more, names, mapper, 0).invoke(scope, currentComposer, 0)
            AlertKind.QUEST -> AlertMapInvoker(form, names, more, mapper).invoke(scope, currentComposer, 0)
            AlertKind.TAPPABLE -> AlertMapInvoker(form, more, names, mapper, 2).invoke(scope, currentComposer, 0)
            else -> AlertFormInvoker(form, 2).invoke(scope, currentComposer, 0)
        }
    }
    return Unit
}

/** Pokémon: species, IV or a PvP league, and under More the level, CP and gender. */
@Composable
internal fun editorPokemonFields(form: AlertForm, more: MutableState<Boolean>, mapper: PinMapper, scope: ColumnScope): Any {
    val push = LocalPush.current
    PickField("Pokémon", pickedSummary(form.species, { mapper.pokemonName(it) }, "Any Pokémon"), FormThunk(push, form, 0)::invoke)
    // League 0 means no PvP filter, and the choices are labelled by leagueName, e.g. 1500 reads
    // "Great".
    ChoiceField("PvP league", form.pvpLeague, listOf(0, 500, 1500, 2500), { leagueName(it) }, FormAction(form, 13)::invoke)
    // A picked league shows the rank menu in place of the minimum IV, so only one of the two
    // filters is offered at a time.
    if (form.pvpLeague > 0) {
        ChoiceField("Rank", form.pvpTop, listOf(1, 3, 5, 10, 20, 50, 100), { "Top $it" }, FormAction(form, 6)::invoke)
    } else {
        ChoiceField("Minimum IV", form.minIV, listOf(0, 50, 66, 80, 82, 90, 91, 93, 96, 98, 100), { "$it%" },
            FormAction(form, 0)::invoke)
    }
    // The toggle flips the shared more state, which swaps both the label and the arrow icon.
    TextButton(onClick = { more.value = !more.value }) {
        Text(if (more.value) "Fewer options" else "More options")
        if (more.value) Icon(Icons.Filled.ExpandLess, "Less", tint = Pal.accent)
        else Icon(Icons.Filled.ExpandMore, "More", tint = Pal.accent)
    }
    // Level and CP show only with More open and no league picked; gender shows with More open
    // whatever the league.
    if (more.value && form.pvpLeague == 0) {
        ChoiceField("Minimum level", form.minLevel, listOf(0, 10, 15, 20, 25, 30, 35), { if (it == 0) "Any" else "$it" },
            FormAction(form, 10)::invoke)
        ChoiceField("Minimum CP", form.minCP, listOf(0, 500, 1000, 1500, 2000, 2500, 3000), { if (it == 0) "Any" else "$it" },
            FormAction(form, 12)::invoke)
    }
    if (more.value) {
        // Gender values 0, 1 and 2 index the labels Any, Male and Female.
        ChoiceField("Gender", form.gender, listOf(0, 1, 2), { listOf("Any", "Male", "Female")[it] }, FormAction(form, 14)::invoke)
    }
    return Unit
}

/**
 * Names each league by its CP cap; any other cap reads as the number, e.g. 1000 gives "1000 CP".
 */
private fun leagueName(cp: Int) = when (cp) {
    0 -> "None"
    500 -> "Little"
    1500 -> "Great"
    2500 -> "Ultra"
    else -> "$cp CP"
}

/** Raids: levels, bosses and whether eggs alert too. */
@Composable
internal fun editorRaidFields(
    form: AlertForm, more: MutableState<Boolean>, names: Map<*, *>, mapper: PinMapper, scope: ColumnScope,
): Any {
    val push = LocalPush.current
    Text("Levels", color = Pal.ink)
    // The chips use RaidLevel's own levels and names.
    LevelChips(RaidLevel.levels, form.raidLevels, RaidLevelNameFunction(RaidLevel)) { FormAction(form, 5).invoke(it) }
    // With eggOnly set only the levels show; bosses and the include-eggs box are hidden.
    if (!form.eggOnly) {
        PickField("Bosses", pickedSummary(form.bosses, { mapper.pokemonName(it) }, "None"), FormThunk(push, form, 1)::invoke)
        CheckRow("Include eggs", null, form.includeEggs) { FormAction(form, 4).invoke(!form.includeEggs) }
    }
    return Unit
}

/** Quests: the reward type and the Pokémon, items or stardust it pays. */
@Composable
internal fun editorQuestFields(
    form: AlertForm, more: MutableState<Boolean>, names: Map<*, *>, mapper: PinMapper, scope: ColumnScope,
): Any {
    val push = LocalPush.current
    // The menu offers 7, 12, 2 and 3, named by rewardName; 2 switches to an item picker, 3 to a
    // stardust minimum, and 7 and 12 both use the Pokémon picker.
    ChoiceField("Reward", form.questType, listOf(7, 12, 2, 3), { rewardName(it) }, FormAction(form, 17)::invoke)
    when (form.questType) {
        2 -> PickField("Items", pickedSummary(form.questItems, { itemName(names, it) }, "None"), FormThunk(push, form, 3)::invoke)
        3 -> ChoiceField("Minimum stardust", form.minStardust, listOf(500, 1000, 1500, 2000, 3000), { "$it" },
            FormAction(form, 11)::invoke)
        else -> PickField("Pokémon", pickedSummary(form.questPokemon, { mapper.pokemonName(it) }, "None"),
            FormThunk(push, form, 2)::invoke)
    }
    return Unit
}

/** Boxes: the reward type and the Pokémon or items. */
@Composable
internal fun editorBoxFields(
    form: AlertForm, more: MutableState<Boolean>, names: Map<*, *>, mapper: PinMapper, scope: ColumnScope,
): Any {
    val push = LocalPush.current
    // Boxes offer 7, 4 and 2; only 2 switches to items, so 4 and 7 both read "Pokémon" and pick
    // Pokémon.
    ChoiceField("Reward", form.tapType, listOf(7, 4, 2), { rewardName(it) }, FormAction(form, 18)::invoke)
    if (form.tapType == 2) {
        PickField("Items", pickedSummary(form.tapItems, { itemName(names, it) }, "Any item"), FormThunk(push, form, 5)::invoke)
    } else {
        PickField("Pokémon", pickedSummary(form.tapPokemon, { mapper.pokemonName(it) }, "Any Pokémon"),
            FormThunk(push, form, 4)::invoke)
    }
    return Unit
}

/**
 * Only 2, 3 and 12 have their own names; every other code, 4 and 7 included, reads "Pokémon".
 */
private fun rewardName(type: Int) = when (type) {
    2 -> "Item"
    3 -> "Stardust"
    12 -> "Mega energy"
    else -> "Pokémon"
}

/**
 * A missing or non-string name falls back to the id, e.g. id 101 without a name gives "Item 101".
 */
private fun itemName(names: Map<*, *>, id: Int) = names["item_$id"] as? String ?: "Item $id"

/** Max battles: their levels; Rocket: the grunts. */
@Composable
internal fun editorMaxBattleOrRocketFields(form: AlertForm, scope: ColumnScope): Any {
    // Max battles offer levels 1 to 6 as star chips, e.g. "3★"; any other kind that reaches here
    // lists the grunt types as check rows.
    if (form.kind == AlertKind.MAX_BATTLE) {
        Text("Levels", color = Pal.ink)
        LevelChips((1..6).toList(), form.maxLevels, { "$it★" }) { FormAction(form, 8).invoke(it) }
    } else {
        gruntTypes.forEach { grunt ->
            CheckRow(capitalizeWords(grunt), null, grunt in form.grunts) {
                // Each tick hands back a new set with that grunt removed or added.
                FormAction(form, 2).invoke(if (grunt in form.grunts) form.grunts - grunt else form.grunts + grunt)
            }
        }
    }
    return Unit
}

// ---- pickers -------------------------------------------------------------------------------

/** A searchable multi-pick list of Pokémon or items, named from the locale. */
@Composable
internal fun pickScreenContent(alerts: AlertsStore, route: PickRoute, onBack: (() -> Unit)?, changed: Int): Any {
    // The search text is remembered only while this picker is drawn, so a newly opened picker
    // starts with an empty query.
    var query by remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().fillMaxHeight()) {
        Header(route.title, onBack ?: {})
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            placeholder = { Text("Search") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        )
        // Item pickers read names keyed "item_" plus an id and Pokémon pickers "poke_" plus an id;
        // keys with another prefix or a non-numeric id are skipped.
        val prefix = if (route.items) "item_" else "poke_"
        val q = query.trim()
        val names = alerts.names
        // Recomputed only when names, prefix or the trimmed query change; matching ignores case, a
        // blank query keeps every entry, and results are sorted by id, not by name.
        val all = remember(names, prefix, q) {
            names.mapNotNull { (key, name) ->
                val id = key.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.toIntOrNull() ?: return@mapNotNull null
                if (q.isEmpty() || name.contains(q, ignoreCase = true)) id to name else null
            }.sortedBy { it.first }
        }
        @Suppress("UNCHECKED_CAST")
        val selected = route.get.invoke() as Set<Int>
        @Suppress("UNCHECKED_CAST")
        val key = KeyAt({ (it as Pair<*, *>).first }, all) as (Int) -> Any
        LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
            items(count = all.size, key = key, contentType = ContentTypeAt(AlwaysNull, all)) { index ->
                PickRowItem(all[index], selected, route)
            }
        }
    }
    return Unit
}

/** The Discord bot areas to alert in. */
@Composable
private fun AreasPage(alerts: AlertsStore, form: AlertForm, onBack: () -> Unit) = Column(Modifier.fillMaxWidth().fillMaxHeight()) {
    // Any areas error shows above the list; rows have no key, so they are tracked by position.
    Header("Areas", onBack)
    alerts.areasError?.let { Text(it, color = Brand.red, fontSize = 13.sp) }
    val areas = alerts.areas
    LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
        items(count = areas.size) { index -> AreaListItem(form, areas, index) }
    }
}

/**
 * Bundles a title, whether the names are items, a getter and a setter into the route that
 * pickScreenContent reads.
 */
private fun pick(title: String, items: Boolean, get: () -> Any?, set: (Any?) -> Any?): Route = PickRoute(title, items, get, set)

/**
 * Each open function builds one route and hands it to callback, returning whatever callback
 * returns.
 */
internal fun openSpeciesPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Pokémon", false, FormSupplier(form, 0), FormAction(form, 1)))

internal fun openBossPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Bosses", false, FormSupplier(form, 2), FormAction(form, 7)))

internal fun openQuestPokemonPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Quest Pokémon", false, FormSupplier(form, 3), FormAction(form, 9)))

/**
 * Quest items pass true for items, so the picker lists names under the item prefix.
 */
internal fun openQuestItemPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Quest items", true, FormSupplier(form, 1), FormAction(form, 21)))

/**
 * The setter casts the value to a Set, so anything that is not a Set throws ClassCastException.
 */
internal fun openBoxPokemonPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Box Pokémon", false, FormSupplier(form, 4)) { form.tapPokemon = it as Set<Int> })

internal fun openBoxItemPicker(callback: (Any?) -> Any?, form: AlertForm): Any? =
    callback(pick("Box items", true, FormSupplier(form, 5)) { form.tapItems = it as Set<Int> })

/**
 * The areas route holds the form itself, so the areas page edits the same form the editor shows.
 */
internal fun openAreasPage(callback: (Any?) -> Any?, form: AlertForm): Any? = callback(AreasRoute(form))

// ---- the form's getters and setters, as the pickers and fields hand them on ----------------

internal fun getSpecies(form: AlertForm): Any = form.species
/**
 * Each getter returns one of the form's sets typed as Any.
 */
internal fun formQuestItems(form: AlertForm): Any = form.questItems
internal fun formBosses(form: AlertForm): Any = form.bosses
internal fun formQuestPokemon(form: AlertForm): Any = form.questPokemon
internal fun formTapPokemon(form: AlertForm): Any = form.tapPokemon
internal fun formTapItems(form: AlertForm): Any = form.tapItems

/**
 * Each setter writes one form field and returns Unit typed as Any.
 */
internal fun setFormMinIV(form: AlertForm, value: Int): Any = Unit.also { form.minIV = value }
internal fun setFormSpecies(form: AlertForm, value: Set<Int>): Any = Unit.also { form.species = value }
internal fun setFormGrunts(form: AlertForm, value: Set<String>): Any = Unit.also { form.grunts = value }
internal fun setFormAreas(form: AlertForm, value: Set<String>): Any = Unit.also { form.areas = value }
internal fun setFormIncludeEggs(form: AlertForm, value: Boolean): Any = Unit.also { form.includeEggs = value }
internal fun setFormRaidLevels(form: AlertForm, value: Set<Int>): Any = Unit.also { form.raidLevels = value }
internal fun setFormPvpTop(form: AlertForm, value: Int): Any = Unit.also { form.pvpTop = value }
internal fun setFormBosses(form: AlertForm, value: Set<Int>): Any = Unit.also { form.bosses = value }
internal fun setFormMaxLevels(form: AlertForm, value: Set<Int>): Any = Unit.also { form.maxLevels = value }
internal fun setFormQuestPokemon(form: AlertForm, value: Set<Int>): Any = Unit.also { form.questPokemon = value }
internal fun setFormMinLevel(form: AlertForm, value: Int): Any = Unit.also { form.minLevel = value }
internal fun setFormMinStardust(form: AlertForm, value: Int): Any = Unit.also { form.minStardust = value }
internal fun setFormMinCP(form: AlertForm, value: Int): Any = Unit.also { form.minCP = value }
internal fun setFormPvpLeague(form: AlertForm, value: Int): Any = Unit.also { form.pvpLeague = value }
internal fun setFormGender(form: AlertForm, value: Int): Any = Unit.also { form.gender = value }
internal fun setFormDistance(form: AlertForm, value: Int): Any = Unit.also { form.distance = value }
internal fun setFormKind(form: AlertForm, value: AlertKind): Any = Unit.also { form.kind = value }
internal fun setFormQuestType(form: AlertForm, value: Int): Any = Unit.also { form.questType = value }
internal fun setFormTapType(form: AlertForm, value: Int): Any = Unit.also { form.tapType = value }
internal fun setFormPlaceKind(form: AlertForm, value: PlaceKind): Any = Unit.also { form.placeKind = value }
/**
 * setFormLabel and setFormSpot both write form.spot.
 */
internal fun setFormLabel(form: AlertForm, value: String): Any = Unit.also { form.spot = value }
internal fun setFormQuestItems(form: AlertForm, value: Set<Int>): Any = Unit.also { form.questItems = value }
internal fun setFormSpot(form: AlertForm, value: String): Any = Unit.also { form.spot = value }
