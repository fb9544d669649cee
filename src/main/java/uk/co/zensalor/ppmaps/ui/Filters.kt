/*
 * Runs the map filters sheet: it copies the store's filters into a local MutableState, lets every
 * section edit that copy, and writes it back only through saveFiltersFromSheet, on Done or when a
 * preset is saved. The lazy list shows a header, the active filters described by activeFilters and
 * describe, the presets, the icon sets, then one LayerSection per allowed layer. A layer can hold
 * several rules; LayerSection edits one at a time by swapping it into the layer's own field and
 * swapping back on each change. When a section opens a multi-pick, the pick state replaces the
 * whole list with MultiPick until its Done hands the chosen ids back.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.FilterPreset
import uk.co.zensalor.ppmaps.MapFilters
import uk.co.zensalor.ppmaps.MegaBoss
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.QuestTask
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.ui.alerts.RaidLevel
import kotlin.math.max

/** One choice in a picker: what it stands for (a Pokémon, item, level, task key...) and its label. */
internal data class PickerItem(val id: Comparable<*>, val label: String?)

/** A multi-pick sheet a section asked for: its title, what it picks from, what is picked, and where the picks go. */
private class Pick(
    val title: String,
    val options: List<PickerItem>,
    val picked: Set<Comparable<*>>,
    val onDone: (Set<Any?>) -> Unit,
)

/** The reward types a quest or tappable rule can pick. */
private val REWARD_TYPES = listOf(2 to "Items", 3 to "Stardust", 4 to "Candy", 7 to "Pokémon", 9 to "XL Candy", 12 to "Mega Energy")

/**
 * The filters sheet: the active filters with their clear chips, the presets, the icon set, and
 * one section per allowed layer with its rules. Changes stay in the sheet until Done saves them;
 * it opens at [openAt]'s section when that layer has one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FiltersSheet(store: AppStore, openAt: MapLayer?, onDismiss: () -> Unit) {
    /**
     * Remembered without a key, so the copy is taken once when the sheet first composes; later
     * changes to store.filters don't reach an open sheet.
     */
    val filters = remember { mutableStateOf(store.filters) }
    // The rule each layer's section edits, by index.
    val editing = remember { mutableStateMapOf<MapLayer, Int>() }
    /**
     * Non-null while a multi-pick is open; a section's pick row sets it and MultiPick's onClose
     * clears it.
     */
    var pick by remember { mutableStateOf<Pick?>(null) }
    var naming by remember { mutableStateOf(false) }
    val f = filters.value
    /**
     * FILTER_KINDS order, narrowed to the allowed layers, fixes both the order of the sections and
     * the index the list can open at.
     */
    val kinds = MapFilters.FILTER_KINDS.filter { it in store.allowedLayers }
    /**
     * Rebuilt on every recomposition from the edited copy, so the rows track unsaved changes.
     */
    val actives = activeFilters(store, f, kinds)
    val presets = store.presets
    // Before the layer sections: the header with "Active filters", the rows (or the empty line),
    // "Clear all filters", "Presets", the presets, the save button and the icons.
    val firstSection = 4 + max(actives.size, 1) + (if (actives.isNotEmpty()) 1 else 0) + presets.size
    /**
     * Rebuilt only when the new actives list is unequal to the last, so the lazy list calls a row
     * object that holds the current list.
     */
    val activeRow = remember(actives) { ActiveRow(actives, filters) }
    val presetRow = remember(presets) { PresetRow(presets, store, filters) }
    /**
     * A null or missing openAt gives indexOf -1 and opens at the top; openAt as the second kind
     * opens at firstSection + 1. Because the state is remembered, this only applies when the sheet
     * first opens.
     */
    val list = rememberLazyListState(initialFirstVisibleItemIndex = kinds.indexOf(openAt).let { if (it < 0) 0 else firstSection + it })
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Pal.sheet,
    ) {
        // The content fills 90% of the available height, which the list and the multi-pick share
        // through their weight(1f).
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.9f).padding(horizontal = 16.dp)) {
            val open = pick
            // While a pick is open the LazyColumn leaves the composition, but its list state is
            // remembered above, so the scroll position returns when the pick closes.
            if (open != null) MultiPick(open) { pick = null } else LazyColumn(Modifier.fillMaxWidth().weight(1f), state = list) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Counted on the edited copy, so the header changes before anything is
                        // saved.
                        val count = f.activeCount
                        Text(
                            if (count == 0) "Filters" else "Filters · $count active",
                            color = Pal.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                        )
                        TextButton(onClick = FiltersSheetDoneAction(store, onDismiss, filters)) {
                            Text("Done", color = Pal.accent, fontWeight = FontWeight.Bold)
                        }
                    }
                    Section("Active filters")
                }
                // This line fills the slot that firstSection counts as max(actives.size, 1) when
                // there are no rows.
                if (actives.isEmpty()) item { Text("No filters — showing everything", color = Pal.ink.copy(alpha = 0.5f)) }
                // Keys are each Active's id, the layer's raw value joined to the rule index, so
                // rows from different layers don't collide.
                items(
                    count = actives.size,
                    key = ActiveRowKey(::activeKey, actives),
                    contentType = ActiveRowContentType(ActiveRowNoContentType, actives),
                ) { index -> activeRow(this, index) }
                if (actives.isNotEmpty()) item {
                    // Replaces the sheet's copy with a fresh MapFilters(); nothing reaches the
                    // store until Done.
                    TextButton(onClick = { filters.value = MapFilters() }) { Text("Clear all filters", color = Brand.red) }
                }
                item { Section("Presets") }
                // Preset rows are keyed by FilterPreset id; presetKey throws if an entry is not a
                // FilterPreset.
                items(
                    count = presets.size,
                    key = PresetRowKey(::presetKey, presets),
                    contentType = PresetRowContentType(PresetRowNoContentType, presets),
                ) { index -> presetRow(this, index) }
                item {
                    TextButton(onClick = { naming = true }) {
                        Text("+ Save these filters as a preset…", color = Pal.accent)
                    }
                }
                item {
                    Section("Icons")
                    // Chips toggles within its own set, so tapping another set gives {current,
                    // new} and the first entry that isn't current is applied; tapping the current
                    // set empties the set and changes nothing. This applies at once, not on Done.
                    Chips(UIcons.sets.keys.map { PickerItem(it, it) }, setOf(store.iconSet)) { picked ->
                        picked.firstOrNull { it != store.iconSet }?.let { store.setIcons(it as String) }
                    }
                }
                // Keyed by the layer's raw value, so a section keeps its state as the active rows
                // above it come and go.
                for (layer in kinds) item(key = layer.raw) {
                    LayerSection(store, layer, filters, editing) { pick = it }
                }
            }
        }
    }
    /**
     * Both Save and Cancel close the dialog by clearing naming; the dialog only saves when given a
     * non-blank name.
     */
    if (naming) PresetNameDialog(onSave = { name ->
        // The preset keeps the sheet's filters, so they are saved first.
        store.saveFiltersFromSheet(filters.value)
        store.savePreset(name)
        naming = false
    }) { naming = false }
}

/** Done: the sheet's filters are saved (switching on the hidden layers they narrow) and the pins reload. */
internal fun filtersSheetDone(store: AppStore, onDismiss: () -> Unit, filters: MutableState<MapFilters>) {
    // Saved before dismissing, so the sheet's copy reaches the store even though the sheet then
    // leaves the composition.
    store.saveFiltersFromSheet(filters.value)
    onDismiss()
}

/**
 * Throws ClassCastException when the item is not a FilterPreset.
 */
internal fun presetKey(preset: Any?): Any = (preset as FilterPreset).id

private fun activeKey(active: Any?): Any = (active as Active).id

/**
 * Rows in MultiPick are id-to-label pairs, so the key is the id; ids must be distinct within one
 * pick's options.
 */
internal fun multiPickKey(option: Any?): Any = (option as Pair<*, *>).first!!

/** A rule's tab label. */
internal fun conditionLabel(index: Int) = "Filter ${index + 1}"

/** A section's heading. */
@Composable
internal fun Section(title: String) {
    Text(title, color = Pal.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 18.dp, bottom = 6.dp))
}

/** Small print under a section. */
@Composable
internal fun Footnote(text: String) {
    Text(text, color = Pal.ink.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(vertical = 6.dp))
}

/**
 * The rows of the active filters: every rule that narrows, and every rule of a layer that has
 * more than one (an extra rule on "all" shows the whole layer, so it is listed to be cleared).
 * Clearing a rule removes it, or resets the layer when it is the only one.
 */
private fun activeFilters(store: AppStore, f: MapFilters, kinds: List<MapLayer>): List<Active> = kinds.flatMap { layer ->
    val count = f.ruleCount(layer)
    (0 until count).filter { count > 1 || !f.ruleShowsAll(layer, it) }.map { i ->
        Active("${layer.raw}-$i", layer, describe(store, layer, f.swapped(layer, i))) { now ->
            if (now.ruleCount(layer) > 1) now.removeRule(layer, i) else now.reset(layer)
        }
    }
}

/** What the rule in [layer]'s own field of [f] keeps, in words. */
private fun describe(store: AppStore, layer: MapLayer, f: MapFilters): String {
    // Each narrowing choice adds one part; the parts are joined with " · " at the end.
    val parts = mutableListOf<String>()
    // Labels are sorted and at most three are listed: five picked species read "A, B, C +2", and
    // an empty set adds no part.
    fun names(ids: Set<*>, label: (Any?) -> String) {
        if (ids.isEmpty()) return
        val all = ids.map(label).sorted()
        parts += all.take(3).joinToString(", ") + if (all.size > 3) " +${all.size - 3}" else ""
    }
    // A Pokémon id is named from the names table, then MegaBoss.label, then "#id" as the last
    // resort.
    val mon: (Any?) -> String = { id -> store.names["poke_$id"] ?: MegaBoss.label(id as Int) ?: "#$id" }
    val item: (Any?) -> String = { id -> store.names["item_$id"] ?: "Item $id" }
    // A reward type missing from REWARD_TYPES reads as "Reward" with its number.
    val reward: (Any?) -> String = { t -> REWARD_TYPES.firstOrNull { it.first == t }?.second ?: "Reward $t" }
    when (layer) {
        MapLayer.POKEMON -> f.pokemon.run {
            names(species, mon)
            // Shown only when narrower than 0–100; toInt truncates, so a minIV of 82.5 reads "IV
            // 82–100%".
            if (minIV > 0 || maxIV < 100) parts += "IV ${minIV.toInt()}–${maxIV.toInt()}%"
            // Levels 1 to 50 are the full range, so only a narrower one is listed.
            if (minLevel > 1 || maxLevel < 50) parts += "level $minLevel–$maxLevel"
            if (minCP > 0) parts += "CP $minCP+"
            if (scannedOnly) parts += "scanned only"
            // A rank of 0 means off and is left out; Great at 10 reads "Great top 10".
            listOf("Great" to pvpGreatTop, "Ultra" to pvpUltraTop, "Little" to pvpLittleTop)
                .filter { it.second > 0 }.forEach { parts += "${it.first} top ${it.second}" }
        }
        MapLayer.RAIDS -> f.raids.run {
            names(levels) { RaidLevel.name(it as Int) }
            names(bosses, mon)
            if (!showEggs) parts += "no eggs"
            if (!showBosses) parts += "no bosses"
        }
        MapLayer.QUESTS -> f.quests.run {
            names(rewardTypes, reward)
            names(pokemon, mon)
            names(items, item)
            if (minStardust > 0) parts += "$minStardust+ stardust"
            // Tasks are counted, not named: one gives "1 task", three give "3 tasks".
            if (taskKeys.isNotEmpty()) parts += "${taskKeys.size} task" + if (taskKeys.size > 1) "s" else ""
        }
        MapLayer.ROCKET -> names(f.rocket.characters) { store.names["grunt_a_$it"] ?: "Grunt $it" }
        MapLayer.MAX_BATTLES -> f.maxBattles.run {
            names(levels) { "$it★" }
            names(bosses, mon)
        }
        MapLayer.NESTS -> names(f.nests.pokemon, mon)
        MapLayer.TAPPABLES -> f.tappables.run {
            names(rewardTypes, reward)
            names(pokemon, mon)
            names(items, item)
        }
        else -> Unit
    }
    // With no parts the rule reads as the layer title followed by ": everything".
    return layer.title + ": " + (parts.joinToString(" · ").ifEmpty { "everything" })
}

/** The numbered entries of the names table under [prefix] ("poke_", "item_", "grunt_a_"). */
private fun numbered(names: Map<String, String>, prefix: String): List<PickerItem> = names.mapNotNull { (key, label) ->
    key.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.toIntOrNull()?.let { PickerItem(it, label) }
}

/**
 * Keeps only the Int entries, so String task keys passed through here would be dropped; the task
 * picker filters for String instead.
 */
private fun Set<Any?>.ints(): Set<Int> = filterIsInstance<Int>().toSet()

/**
 * One layer's section: its rule tabs, the editors of the rule being edited, and "+ Add filter".
 * A rule other than the first is edited by swapping it into the layer's own field and back.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LayerSection(
    store: AppStore,
    layer: MapLayer,
    filters: MutableState<MapFilters>,
    editing: MutableMap<MapLayer, Int>,
    onPick: (Pick) -> Unit,
) {
    val f = filters.value
    val count = f.ruleCount(layer)
    // Keeps the chosen tab in range after rules are removed: a stored 2 with two rules left edits
    // rule 1, and no stored tab means the first rule.
    val i = (editing[layer] ?: 0).coerceIn(0, count - 1)
    // A copy of f with rule i swapped into the layer's own field, so every editor below reads
    // rule.pokemon, rule.raids and so on.
    val rule = f.swapped(layer, i)
    // Each edit builds the next filters from rule and swaps again, which puts the edited rule back
    // at index i before it is stored.
    val set: (MapFilters) -> Unit = { next -> filters.value = next.swapped(layer, i) }
    // Pokémon options come from the "poke_" entries of the names table and are shared by several
    // pickers below.
    val pokemon = numbered(store.names, "poke_")
    // A pick row that, when tapped, packs its title, options, current picks and onDone into a Pick
    // for the sheet to open.
    @Composable
    fun pickRow(title: String, picked: Set<Comparable<*>>, options: List<PickerItem>, onDone: (Set<Any?>) -> Unit) =
        PickRow(title, picked, options) { onPick(Pick(title, options, picked, onDone)) }
    Column(Modifier.fillMaxWidth()) {
        Section(
            when (layer) {
                MapLayer.POKEMON -> "Pokémon"
                MapLayer.RAIDS -> "Raids & eggs"
                MapLayer.QUESTS -> "Quests"
                MapLayer.ROCKET -> "Team GO Rocket"
                MapLayer.MAX_BATTLES -> "Max Battles"
                MapLayer.NESTS -> "Nests"
                else -> "Tappables"
            },
        )
        // Rule tabs show only when the layer has more than one rule.
        if (count > 1) FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (j in 0 until count) {
                // Tapping a tab only changes which rule is swapped in on the next recomposition;
                // nothing in the filters changes.
                FilterChip(selected = j == i, onClick = { editing[layer] = j }, label = { Text(conditionLabel(j)) })
            }
        }
        when (layer) {
            MapLayer.POKEMON -> {
                val p = rule.pokemon
                pickRow("Pokémon", p.species, pokemon) { set(rule.copy(pokemon = p.copy(species = it.ints()))) }
                val iv = (0..100 step 5).toList()
                // The IV is truncated for display and stepping, so a stored 82 steps down to 80
                // and up to 85.
                Stepper("Min IV", iv, p.minIV.toInt(), { "$it%" }) { set(rule.copy(pokemon = p.copy(minIV = it.toDouble()))) }
                Stepper("Max IV", iv, p.maxIV.toInt(), { "$it%" }) { set(rule.copy(pokemon = p.copy(maxIV = it.toDouble()))) }
                Stepper("Min level", (1..50).toList(), p.minLevel) { set(rule.copy(pokemon = p.copy(minLevel = it))) }
                Stepper("Max level", (1..50).toList(), p.maxLevel) { set(rule.copy(pokemon = p.copy(maxLevel = it))) }
                Stepper("Min CP", (0..5000 step 100).toList(), p.minCP) { set(rule.copy(pokemon = p.copy(minCP = it))) }
                Toggle("Scanned only", p.scannedOnly) { set(rule.copy(pokemon = p.copy(scannedOnly = it))) }
                // PvP ranks only where the role grants PvP (or everything); unknown features allow all, as the layers do.
                val features = store.features?.takeIf { it.isNotEmpty() }
                // PvP rows appear when features are unknown or empty, or when they contain "*" or
                // "pvp".
                if (features == null || "*" in features || "pvp" in features) {
                    // 0 shows as "off", and any other rank as "top" with its number.
                    val ranks = listOf(0, 1, 3, 5, 10, 20, 50, 100)
                    val rank: (Int) -> String = { if (it == 0) "off" else "top $it" }
                    Stepper("Great League", ranks, p.pvpGreatTop, rank) { set(rule.copy(pokemon = p.copy(pvpGreatTop = it))) }
                    Stepper("Ultra League", ranks, p.pvpUltraTop, rank) { set(rule.copy(pokemon = p.copy(pvpUltraTop = it))) }
                    Stepper("Little Cup", ranks, p.pvpLittleTop, rank) { set(rule.copy(pokemon = p.copy(pvpLittleTop = it))) }
                }
                // The text says that an IV/level/CP match and any PvP rank combine by OR. This body
                // only shows that text and applies no filtering itself.
                Footnote("IV, level and CP filters hide Pokémon that haven't been scanned for IVs. A Pokémon shows if it matches the IV, level and CP OR any PvP rank. PvP ranks need PvP access on your role.")
            }
            MapLayer.RAIDS -> {
                val r = rule.raids
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // This Toggle is this file's FilterChip version, not the Switch row of the
                    // account sheet.
                    Toggle("Eggs", r.showEggs) { set(rule.copy(raids = r.copy(showEggs = it))) }
                    Toggle("Bosses", r.showBosses) { set(rule.copy(raids = r.copy(showBosses = it))) }
                }
                // Every raid level except 90 gets a chip, labelled by RaidLevel.name.
                Chips(RaidLevel.levels.filter { it != 90 }.map { PickerItem(it, RaidLevel.name(it)) }, r.levels) {
                    set(rule.copy(raids = r.copy(levels = it.ints())))
                }
                // MegaBoss choices come first, then the Pokémon from the names table.
                val bosses = MegaBoss.choices.map { PickerItem(it.first, it.second) } + pokemon
                pickRow("Raid bosses", r.bosses, bosses) { set(rule.copy(raids = r.copy(bosses = it.ints()))) }
            }
            MapLayer.QUESTS -> {
                val q = rule.quests
                Chips(REWARD_TYPES.map { PickerItem(it.first, it.second) }, q.rewardTypes) {
                    set(rule.copy(quests = q.copy(rewardTypes = it.ints())))
                }
                pickRow("Quest Pokémon", q.pokemon, pokemon) { set(rule.copy(quests = q.copy(pokemon = it.ints()))) }
                pickRow("Items", q.items, numbered(store.names, "item_")) { set(rule.copy(quests = q.copy(items = it.ints()))) }
                Stepper("Min stardust", (0..5000 step 500).toList(), q.minStardust) { set(rule.copy(quests = q.copy(minStardust = it))) }
                // The tasks of the quests on the map now that the rule's other choices keep.
                val tasks = store.pins.filter { it.layer == MapLayer.QUESTS && q.copy(tasks = null).allows(it) }
                    .mapNotNull { it.questTask }.distinct().map { PickerItem(it, QuestTask.text(it, store.names)) }
                // The task options are tested with tasks cleared, so the current task choice never
                // hides its own options, and only quest pins loaded in store.pins count. An empty
                // pick is stored as null rather than as an empty set.
                pickRow("Tasks", q.taskKeys, tasks) {
                    set(rule.copy(quests = q.copy(tasks = it.filterIsInstance<String>().toSet().ifEmpty { null })))
                }
                // The wording "picked above" assumes this footnote sits below the reward choices it
                // refers to.
                Footnote("Tasks: the quests on the map now, for the rewards picked above.")
                val done = store.doneQuestCount
                // The row shows only while at least one quest is hidden; one reads "1 done quest",
                // and more add an s.
                if (done > 0) Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "$done done quest${if (done > 1) "s" else ""} hidden until midnight",
                        color = Pal.ink.copy(alpha = 0.7f), fontSize = 13.sp, modifier = Modifier.weight(1f),
                    )
                    // Show again acts on the store straight away, unlike the rest of the sheet.
                    TextButton(onClick = { store.clearDoneQuests() }) {
                        Text("Show again", color = Pal.accent, fontWeight = FontWeight.Bold)
                    }
                }
            }
            // Grunt options are the "grunt_a_" entries of the names table.
            MapLayer.ROCKET -> pickRow("Grunts", rule.rocket.characters, numbered(store.names, "grunt_a_")) {
                set(rule.copy(rocket = rule.rocket.copy(characters = it.ints())))
            }
            MapLayer.MAX_BATTLES -> {
                val m = rule.maxBattles
                Chips((1..6).map { PickerItem(it, "$it★") }, m.levels) { set(rule.copy(maxBattles = m.copy(levels = it.ints()))) }
                pickRow("Max Battle bosses", m.bosses, pokemon) { set(rule.copy(maxBattles = m.copy(bosses = it.ints()))) }
            }
            MapLayer.NESTS -> pickRow("Nesting Pokémon", rule.nests.pokemon, pokemon) {
                set(rule.copy(nests = rule.nests.copy(pokemon = it.ints())))
            }
            else -> {
                val t = rule.tappables
                // Tappables offer only the Items, Candy and Pokémon reward types (2, 4 and 7).
                Chips(REWARD_TYPES.filter { it.first in listOf(2, 4, 7) }.map { PickerItem(it.first, it.second) }, t.rewardTypes) {
                    set(rule.copy(tappables = t.copy(rewardTypes = it.ints())))
                }
                pickRow("Tappable Pokémon", t.pokemon, pokemon) { set(rule.copy(tappables = t.copy(pokemon = it.ints()))) }
                pickRow("Tappable items", t.items, numbered(store.names, "item_")) { set(rule.copy(tappables = t.copy(items = it.ints()))) }
            }
        }
        // The new rule's index equals the old count, so the new tab opens at once: with 2 rules,
        // adding one makes 3 and edits index 2, shown as "Filter 3".
        AssistChip(
            onClick = {
                filters.value = f.addRule(layer)
                editing[layer] = count
            },
            label = { Text("+ Add filter") },
        )
    }
}

/** A row that opens a multi-pick sheet, with what is picked so far. */
@Composable
private fun PickRow(title: String, picked: Set<Comparable<*>>, options: List<PickerItem>, onClick: () -> Unit) {
    // Each picked id shows its option's label, or else the id as text, and the labels are sorted.
    val labels = picked.map { id -> options.firstOrNull { it.id == id }?.label ?: id.toString() }.sorted()
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = Pal.ink, modifier = Modifier.weight(1f))
        // Four picks A, B, C, D read "A, B +2 ›"; no picks read "All ›".
        Text(
            if (labels.isEmpty()) "All ›" else labels.take(2).joinToString(", ") + (if (labels.size > 2) " +${labels.size - 2}" else "") + " ›",
            color = Pal.accent, fontSize = 13.sp, maxLines = 1,
        )
    }
}

/** Chips that each pick or unpick one choice. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Chips(options: List<PickerItem>, picked: Set<Comparable<*>>, onChange: (Set<Any?>) -> Unit) {
    // A working copy of the picks, reset whenever the caller passes a new set; each tap toggles
    // one id in it and then hands the whole set to onChange.
    val state = remember(picked) { mutableStateOf(picked) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (option in options) {
            FilterChip(
                selected = option.id in state.value,
                onClick = {
                    ToggleItemAction(option.id, state)()
                    onChange(state.value)
                },
                label = { Text(option.label ?: option.id.toString()) },
            )
        }
    }
}

@Composable
private fun Toggle(label: String, on: Boolean, onChange: (Boolean) -> Unit) {
    // Each tap reports the opposite of the current state.
    FilterChip(selected = on, onClick = { onChange(!on) }, label = { Text(label) })
}

/** − value +, moving through [steps]. */
@Composable
private fun Stepper(label: String, steps: List<Int>, value: Int, text: (Int) -> String = { "$it" }, onChange: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Pal.ink, modifier = Modifier.weight(1f))
        // Minus moves to the largest step below the value and plus to the smallest step above it;
        // at either end of steps the tap does nothing, so Min IV at 0 can't go lower.
        TextButton(
            onClick = { steps.lastOrNull { it < value }?.let(onChange) },
            modifier = Modifier.semantics { contentDescription = "Lower $label" },
        ) { Text("−", color = Pal.ink) }
        Text(text(value), color = Pal.ink, fontWeight = FontWeight.SemiBold)
        // This is a plain ASCII "+". The matching minus button uses a different character, not
        // "-".
        TextButton(
            onClick = { steps.firstOrNull { it > value }?.let(onChange) },
            modifier = Modifier.semantics { contentDescription = "Raise $label" },
        ) { Text("+", color = Pal.ink) }
    }
}

/** The multi-pick sheet: search, what was picked first, Clear and Done. */
@Composable
private fun ColumnScope.MultiPick(pick: Pick, onClose: () -> Unit) {
    // The picks made in this sheet; nothing reaches the section until Done, and Clear empties only
    // this copy.
    val picked = remember(pick) { mutableStateOf<Set<Any?>>(pick.picked) }
    // Sorted by what was picked when the sheet opened, so rows don't jump while picking.
    val start = remember(pick) { mutableStateOf(pick.picked) }
    var query by remember(pick) { mutableStateOf("") }
    // Keyed on the pick and the query but not on picked, so rows don't reorder as ids are toggled.
    // The query is trimmed and matched case-insensitively against labels, and a null label never
    // matches a non-blank query.
    val rows: List<Any?> = remember(pick, query) {
        pick.options.filter { query.isBlank() || it.label.orEmpty().contains(query.trim(), ignoreCase = true) }
            .sortedWith(PickedFirstComparator(start).then(PickerItemLabelComparator()))
            .map { it.id to (it.label ?: it.id.toString()) }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(pick.title, color = Pal.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        TextButton(onClick = { picked.value = emptySet() }) { Text("Clear", color = Brand.red) }
        // Done hands the picks to the section first, then onClose clears the sheet's pick,
        // bringing back the filters list.
        TextButton(onClick = {
            pick.onDone(picked.value)
            onClose()
        }) { Text("Done", color = Pal.accent) }
    }
    OutlinedTextField(
        value = query,
        onValueChange = { query = it },
        placeholder = { Text("Search") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
    )
    LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
        items(
            count = rows.size,
            key = MultiPickItemsByKey(::multiPickKey, rows),
            contentType = MultiPickItemsByContentType(MultiPickNoContentType, rows),
        ) { index -> MultiPickItemRow(rows, picked, pick.title, index) }
    }
}

/** "Name this preset": Save keeps the name trimmed, and stays off while the name is blank. */
@Composable
private fun PresetNameDialog(onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // The dialog is composed only while naming is true, so the name starts empty each time it
    // opens.
    var name by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Name this preset") },
                // This is example text for an empty name field; it is not a default value.
                placeholder = { Text("e.g. Raid night") },
                singleLine = true,
            )
        },
        confirmButton = { TextButton(onClick = { onSave(name.trim()) }, enabled = name.isNotBlank()) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
