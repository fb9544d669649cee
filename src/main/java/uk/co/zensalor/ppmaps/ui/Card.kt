/*
 * Builds the bottom-sheet card shown for the selected map pin. PinCard draws a shared header with
 * icon, title, subtitle, distance, countdown and the favourite and close buttons, then a shiny
 * line, then a body chosen by the pin's layer, an optional gym section and a Navigate/alert row. A
 * once-a-second tick held in PinCard is the card's clock: it drives the countdown and is passed
 * into GymSection for its elapsed-time labels. The card reads names, game data, sign-in state and
 * favourites from AppStore, and writes back to it when favouriting, marking a quest done or
 * closing the card by setting store.selected to null. The private helpers at the end turn numbers
 * into labels, colours and chip lists for these composables.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.model.GameData
import uk.co.zensalor.ppmaps.model.GymInfo
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.model.PvpRow
import uk.co.zensalor.ppmaps.model.RocketLineups
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.net.Relay
import uk.co.zensalor.ppmaps.ui.alerts.AlertPrefill
import uk.co.zensalor.ppmaps.ui.alerts.alertPrefillFor
import kotlin.math.roundToInt

/** The sheet content for the selected pin. */
@Composable
fun PinCard(store: AppStore, pin: MapPin, onDismiss: () -> Unit, onAlertPrefill: (AlertPrefill) -> Unit = {}) {
    val context = LocalContext.current
    // Ticks once a second so the countdown stays current while the card is shown.
    val now = remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    // Keyed on pin.id, so selecting another pin restarts the ticker; the endless loop stops only
    // when the effect's coroutine is cancelled as the card leaves composition. The value is whole
    // epoch seconds, and the code compares it directly with raidStart and the countdown targets.
    LaunchedEffect(pin.id) {
        while (true) {
            now.longValue = System.currentTimeMillis() / 1000
            delay(1_000)
        }
    }
    // Padding before the clip leaves a margin around the rounded sheet, and the padding after the
    // background insets the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(Pal.sheet)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The halo behind the icon uses the layer's colour at 18% alpha, so each layer tints
            // its own card.
            Box(
                Modifier.size(52.dp).clip(CircleShape).background(pin.layer.color.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center,
            ) {
                PinIcon(pin.icons, modifier = Modifier.size(44.dp))
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title column whatever width is left, so the countdown and
            // buttons keep their natural size and long titles get an ellipsis instead.
            Column(Modifier.weight(1f)) {
                Text(
                    pin.title,
                    color = Pal.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // subtitle always yields text, while the distance is added only when metresFromMe
                // returns a value, so without a location the line shows the subtitle alone.
                val parts = listOfNotNull(
                    subtitle(pin),
                    store.metresFromMe(pin.lat, pin.lon)?.let { "${Distance.text(it)} away" },
                )
                // If the joined text is empty, for example a blank pin subtitle and no distance,
                // the second line is left out entirely.
                parts.joinToString(" · ").takeIf { it.isNotEmpty() }?.let {
                    Text(
                        it,
                        color = Pal.ink.copy(alpha = 0.6f),
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // A raid that has not started yet counts down to its start rather than its end.
            val upcoming = pin.layer == MapLayer.RAIDS && (pin.raidStart ?: 0L) > now.longValue
            // countdownTo returns null for layers without a countdown, and then no clock is drawn.
            // Otherwise remaining is target minus the tick; for example, with a target of 1000 and
            // a tick of 880 it shows "2:00" in red, because red is used from 1 to 299 seconds
            // left.
            countdownTo(pin, upcoming)?.let { target ->
                val remaining = target - now.longValue
                Column(horizontalAlignment = Alignment.End) {
                    // Once the target has passed, eggs read "Hatched!", wild Pokémon read "Gone"
                    // and every other layer reads "Ended".
                    Text(
                        if (remaining > 0) clock(remaining)
                        else if (pin.isEgg) "Hatched!"
                        else if (pin.layer == MapLayer.POKEMON) "Gone" else "Ended",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        color = if (remaining in 1L until 300L) Brand.red else Pal.ink,
                    )
                    // The caption appears only while time remains. It reads "hatches" both for
                    // eggs and for raids that have not started yet.
                    if (remaining > 0) {
                        Text(
                            if (!pin.isEgg && !upcoming) "until" else "hatches",
                            color = Pal.ink.copy(alpha = 0.5f),
                            fontSize = 11.sp,
                        )
                    }
                }
            }

            // Only pins with a fortKey can be favourited, so the star is hidden for everything
            // else.
            if (pin.fortKey != null) {
                val fav = store.isFavourite(pin)
                IconButton(onClick = { store.toggleFavourite(pin) }) {
                    Icon(
                        imageVector = if (fav) Icons.Filled.Star else Icons.Filled.StarBorder,
                        contentDescription = if (fav) "Remove from favourites" else "Add to favourites",
                        tint = if (fav) Pal.accent else Pal.ink.copy(alpha = 0.6f),
                    )
                }
            }
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
        }

        // ShinyLine draws nothing unless the store has shiny data that marks this pin as possible.
        ShinyLine(store, pin)

        // Layers not named here get no body. A gym still shows its details, because GymSection
        // below depends on pin.gym and not on the layer.
        when (pin.layer) {
            MapLayer.POKEMON -> PokemonBody(store, pin)
            MapLayer.RAIDS -> {
                RaidBody(pin)
                // Boss help is shown only after hatching. BossHelp also returns at once when
                // pokemonId is null.
                if (pin.hatched) BossHelp(store, pin.pokemonId, pin.raidForm)
                // RaidGoing draws nothing unless the user has a token and the raid has hatched.
                RaidGoing(store, pin)
            }
            MapLayer.QUESTS -> {
                // The first row's value is used as the quest text, and any further rows are not
                // shown.
                pin.rows.firstOrNull()?.let {
                    Text(it.value, color = Pal.ink, fontWeight = FontWeight.Medium)
                }
                if (pin.fortKey != null) {
                    // Marking a quest done also closes the card, but only if this pin is still the
                    // selected one, so a selection made elsewhere in the meantime is kept.
                    Button(
                        onClick = {
                            store.markQuestDone(pin)
                            if (store.selected?.id == pin.id) store.selected = null
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF34C759), contentColor = Color.White),
                    ) {
                        Text("Mark done")
                    }
                }
            }
            MapLayer.ROCKET -> RocketBody(store, pin)
            MapLayer.MAX_BATTLES -> {
                // A level of zero or less gives no chip. For example, level 3 gives "3★ Max
                // Battle", placed before the move chips.
                val levelChip = pin.level?.takeIf { it > 0 }?.let { "$it★ Max Battle" to Color(0xFFD100BF) }
                Chips(listOfNotNull(levelChip) + pin.moves.map { it to Brand.blue })
                BossHelp(store, pin.pokemonId, pin.form)
            }
            // The fixed 80dp label column lines the values up across rows.
            MapLayer.ROUTES, MapLayer.SPAWNPOINTS, MapLayer.TAPPABLES ->
                pin.rows.forEach { row ->
                    Row {
                        Text(row.label, Modifier.width(80.dp), color = Pal.ink.copy(alpha = 0.55f), fontSize = 13.sp)
                        Text(row.value, color = Pal.ink, fontSize = 13.sp)
                    }
                }
            MapLayer.NESTS -> {
                // When no row exists the text falls back to "Nesting here" and no species is
                // shown.
                Text(
                    pin.rows.firstOrNull()?.let { "Spawns ${it.value}" } ?: "Nesting here",
                    color = Color(0xFF34C759),
                    fontWeight = FontWeight.Medium,
                )
                // The follow button appears only when signed in and when the id has the form
                // "nest-<number>". For example, "nest-123" passes 123, while an id that does not
                // parse shows no button.
                if (store.signedIn) pin.id.removePrefix("nest-").toLongOrNull()?.let { NestFollowButton(store, it) }
            }
            else -> Unit
        }

        // Any pin that carries gym info gets this section, not only pins on the gyms layer. The
        // current tick is passed in so its elapsed-time labels update every second.
        pin.gym?.let { GymSection(store, pin, it, now.longValue) }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Starts navigation through the app-wide nav, then clears the selection, which closes
            // the card.
            Button(
                onClick = {
                    PPMapsApp.instance.nav.go(pin)
                    store.selected = null
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy),
            ) {
                Text("Navigate")
            }
            // The alert button appears only when signed in, when the store allows Pokémon to be
            // seen and when alertPrefillFor returns a prefill. Tapping it hands that prefill to
            // the caller.
            val prefill = if (store.signedIn && store.canSeePokemon) alertPrefillFor(pin) else null
            if (prefill != null) {
                Spacer(Modifier.width(8.dp))
                FilledTonalIconButton(onClick = { onAlertPrefill(prefill) }) {
                    Icon(Icons.Filled.Notifications, contentDescription = "Alert")
                }
            }
        }
    }
}

/**
 * Shows who is going to a hatched raid and lets the user toggle their own place, through the
 * relay's "going" endpoint. The key joins the fortKey, or the pin id when there is none, with the
 * raid end, so each raid at the same gym has its own list. For example, fortKey "abc" with an end
 * of 1700 gives "abc@1700".
 */
@Composable
private fun RaidGoing(store: AppStore, pin: MapPin) {
    val token = store.token ?: return
    // A hatched raid without raidEnd falls back to expiresAt. An unhatched raid gets null, and the
    // function then returns without drawing anything.
    val raidEnd = if (pin.hatched) (pin.raidEnd ?: pin.expiresAt) else null
    val raidEndFinal = raidEnd ?: return

    val key = (pin.fortKey ?: pin.id) + "@" + raidEndFinal
    // Remembered per key, so the list resets to empty when the raid changes. busy is not keyed and
    // carries over to a new raid.
    var people by remember(key) { mutableStateOf<List<Pair<String?, Boolean>>>(emptyList()) }
    // busy disables the chip while a post and reload are in flight, which stops a double tap from
    // sending two toggles.
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Who is going to this raid; a failed request leaves the list as it was.
    suspend fun load() {
        // runCatching covers both the request and the cast to an object. A failure in either
        // returns early and leaves people unchanged.
        val response = runCatching { Relay.get("going", token, mapOf("ids" to key)).asJsonObject }.getOrNull() ?: return
        // The expected shape is an object named "going" that maps the key to an array of {name,
        // me} entries. A missing object or array gives an empty list, a null name becomes a null
        // first, and a missing me counts as false.
        people = response.getAsJsonObject("going")?.getAsJsonArray(key)?.map { element ->
            val entry = element.asJsonObject
            entry.get("name")?.takeUnless { it.isJsonNull }?.asString to (entry.get("me")?.asBoolean ?: false)
        } ?: emptyList()
    }

    // The list loads when the composable enters composition and again whenever the key changes.
    LaunchedEffect(key) {
        load()
    }

    // The user counts as going when any entry has me set.
    val goingNow = people.any { it.second }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            if (goingNow) "🏃 Going ✓" else "🏃 I'm going",
            modifier = Modifier
                .clip(CircleShape)
                .background(if (goingNow) Brand.yellow else Pal.ink.copy(alpha = 0.1f))
                .clickable(enabled = !busy) {
                    // busy is set before the coroutine starts, so the click is disabled from the
                    // same frame.
                    busy = true
                    scope.launch {
                        runCatching {
                            // Sends the opposite of the current state, so every tap toggles. All
                            // three fields go as strings, and the raid end is passed as "until".
                            // Any failure is swallowed, so the user sees only what the reload that
                            // follows returns.
                            Relay.post(
                                "going",
                                token,
                                com.google.gson.Gson().toJsonTree(mapOf("id" to key, "until" to raidEndFinal.toString(), "going" to (!goingNow).toString())),
                            )
                        }
                        // The list is always reloaded after the post, whether or not the post
                        // worked, so the chip shows the server's state rather than a guess.
                        load()
                        busy = false
                    }
                }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            color = if (goingNow) Brand.navy else Pal.ink,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(8.dp))
        // Others leaves out the user's own entry and drops entries without a name, so the named
        // count can be lower than people.size.
        val others = people.filter { !it.second }.mapNotNull { it.first }
        // For example, five entries with the user among them and others A, B, C and D give "5
        // going: A, B, C +1". A lone entry that is the user reads "Just you so far".
        val line = when {
            people.isEmpty() -> "Nobody yet"
            people.size == 1 && goingNow -> "Just you so far"
            else -> buildString {
                append("${people.size} going")
                if (others.isNotEmpty()) {
                    append(": ")
                    append(others.take(3).joinToString(", "))
                    if (others.size > 3) append(" +${others.size - 3}")
                }
            }
        }
        Text(line, color = Pal.ink.copy(alpha = 0.55f), fontSize = 11.sp, maxLines = 1)
    }
}

/**
 * Shows a grunt's line-up, the catchable rewards and the counter types to bring. A line-up
 * actually seen at the stop takes priority over the catalogue of possible line-ups from
 * RocketLineups.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RocketBody(store: AppStore, pin: MapPin) {
    // A fresh PinMapper is built on each recomposition from the store's name table.
    val mapper = PinMapper(store.names)
    // The Unit key runs loadIfDue once each time the body enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        RocketLineups.loadIfDue()
    }
    // The character id is looked up as "grunt_a_<id>" in the name table. lineup receives null when
    // the pin has no character or the name is missing.
    val lineup = RocketLineups.lineup(pin.character?.let { store.names["grunt_a_$it"] })

    // The seen line-up is used first, then the catalogue line-up, then a plain "not known"
    // message.
    if (pin.lineup.isNotEmpty()) {
        // The line-up actually seen at this stop.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            pin.lineup.forEach { dex ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    PinIcon(UIcons.pokemon(dex), Modifier.size(44.dp))
                    Text(mapper.pokemonName(dex), color = Pal.ink, fontSize = 11.sp, maxLines = 1)
                }
            }
        }
    } else if (lineup != null) {
        // Every Pokémon the grunt may use, slot by slot.
        val compact = lineup.slots.flatten().size > 6
        // compact, set above, shrinks the icons from 28dp to 24dp when the slots hold more than
        // six Pokémon in total. For example, slots of 1, 3 and 3 give 7 and so use compact icons.
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "CAN USE",
                color = Pal.ink.copy(alpha = 0.55f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // Slots are drawn in order, with "›" between them and not before the first.
            lineup.slots.forEachIndexed { index, slot ->
                if (index > 0) {
                    Text("›", color = Pal.ink.copy(alpha = 0.35f), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(1.dp)) {
                    slot.forEach { mon ->
                        Box {
                            // A catchable Pokémon gets an accent ring. The 1dp padding after the
                            // border keeps the icon inside the ring.
                            PinIcon(
                                UIcons.pokemon(mon.dex),
                                Modifier
                                    .size(if (compact) 24.dp else 28.dp)
                                    .clip(CircleShape)
                                    .then(if (mon.catchable) Modifier.border(2.dp, Pal.accent, CircleShape) else Modifier)
                                    .padding(1.dp),
                            )
                            // The sparkle is overlaid on the icon's top-end corner rather than
                            // taking its own space.
                            if (mon.shiny) Text("✨", Modifier.align(Alignment.TopEnd), fontSize = 7.sp)
                        }
                    }
                }
            }
        }
    } else {
        // Shown when the pin has no seen line-up and the catalogue has none for this grunt.
        Text("Line-up not known yet", color = Pal.ink.copy(alpha = 0.6f))
    }

    // Rewards always come from the catalogue line-up, even when a seen line-up is displayed above.
    // Pokémon that can be caught in several slots are listed once, and no chip row appears when
    // nothing is catchable.
    val rewards = lineup?.slots?.flatten()?.filter { it.catchable }?.distinct() ?: emptyList()
    if (rewards.isNotEmpty()) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "REWARD",
                Modifier.align(Alignment.CenterVertically),
                color = Pal.ink.copy(alpha = 0.55f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
            // Each reward chip reads "Shadow <name>" and gets a sparkle when it can be shiny.
            rewards.forEach { mon ->
                Row(
                    Modifier
                        .clip(CircleShape)
                        .background(Pal.accent.copy(alpha = 0.18f))
                        .padding(start = 3.dp, top = 2.dp, end = 9.dp, bottom = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PinIcon(UIcons.pokemon(mon.dex), Modifier.size(22.dp))
                    Spacer(Modifier.width(3.dp))
                    Text(
                        "Shadow ${mon.name}",
                        color = Pal.ink,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                    if (mon.shiny) Text(" ✨", fontSize = 10.sp)
                }
            }
        }
    }

    // Counter types: from the seen line-up when there is one, else from every possible slot.
    val teams: List<List<RocketLineups.Mon>> = if (pin.lineup.isNotEmpty()) {
        // Each seen Pokémon becomes its own one-member slot holding its game-data types. Pokémon
        // without a game-data entry, or all of them when gameData is absent, are dropped.
        pin.lineup.mapNotNull { dex ->
            store.gameData?.entry(dex, null)?.let { listOf(RocketLineups.Mon(dex, "", it.types, false, false)) }
        }
    } else {
        lineup?.slots ?: emptyList()
    }
    // When bestTypes returns nothing, the whole BRING section is skipped.
    val best = RocketLineups.bestTypes(teams)
    if (best.isNotEmpty()) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("BRING", color = Pal.ink.copy(alpha = 0.55f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // Type ids with no name in GameData.typeNames show "?", and their colour falls
                // back through typeColour.
                best.forEach { type ->
                    Text(
                        GameData.typeNames[type] ?: "?",
                        Modifier
                            .clip(CircleShape)
                            .background(typeColour(type).copy(alpha = 0.35f))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = Pal.ink,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // Uses the first listed attacker for each recommended type, skipping types that have
            // no attacker list. An empty result leaves just "e.g. ".
            val examples = best.mapNotNull { RocketLineups.attackers[it]?.firstOrNull() }
            Text(
                "e.g. " + examples.joinToString(" · "),
                color = Pal.ink.copy(alpha = 0.55f),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shows a gym's team, free slots, live-battle state and defenders, with the defenders in a box
 * that toggles between collapsed and expanded. now is the card's ticking epoch-seconds value,
 * which keeps the elapsed times current.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun GymSection(store: AppStore, pin: MapPin, info: GymInfo, now: Long) {
    val mapper = PinMapper(store.names)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The team chip appears only on the gyms layer. Raid pins already show their team
            // through RaidBody.
            if (pin.layer == MapLayer.GYMS) Chips(listOf(teamChip(info.team)))
            // Free slots are hidden for team 0, which teamNames gives as "Uncontested".
            if (info.team != 0) {
                info.freeSlots?.let { free ->
                    val label = if (free == 1) "1 free slot" else "$free free slots"
                    Chips(listOf(label to if (free > 0) Color(0xFF34C759) else Color.Gray))
                }
            }
            if (info.battling) BattleChip()
        }

        if (info.defenders.isNotEmpty()) {
            // Keyed on pin.id, so each newly selected gym opens collapsed. Tapping anywhere in the
            // box toggles it.
            var expanded by remember(pin.id) { mutableStateOf(false) }
            // Collapsed, the box wraps its icons. Expanded, it fills the width so the per-defender
            // bars can stretch.
            Column(
                modifier = (if (expanded) Modifier.fillMaxWidth() else Modifier.wrapContentWidth())
                    .clip(RoundedCornerShape(10.dp))
                    .background(Pal.ink.copy(alpha = 0.06f))
                    .clickable { expanded = !expanded }
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                if (!expanded) {
                    // Collapsed: up to six defenders as icons with their motivation.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only the first six defenders are shown while collapsed. A missing
                        // motivation counts as 0, and values are clamped to 0..1 before the colour
                        // and bar use them.
                        info.defenders.take(6).forEach { defender ->
                            val motivation = (defender.motivation ?: 0.0).coerceIn(0.0, 1.0)
                            val tone = motivationColour(motivation)
                            Column(
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Box {
                                    PinIcon(
                                        UIcons.pokemon(defender.pokemonId, defender.form, defender.costume),
                                        Modifier.size(32.dp),
                                    )
                                    if (defender.shiny) Text("✨", Modifier.align(Alignment.TopEnd), fontSize = 9.sp)
                                }
                                // For example, a motivation of 0.456 gives a bar a little under
                                // half full and a label of "46%".
                                Bar(motivation.toFloat(), tone, Modifier.width(32.dp), 4)
                                Text(
                                    "${(motivation * 100.0).roundToInt()}%",
                                    color = tone,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                        // The down arrow signals that the box can be expanded.
                        Text(
                            "▼",
                            Modifier.padding(top = 10.dp),
                            color = Pal.ink.copy(alpha = 0.4f),
                            fontSize = 10.sp,
                        )
                    }
                } else {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Defenders",
                            Modifier.weight(1f),
                            color = Pal.ink.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text("▲", color = Pal.ink.copy(alpha = 0.4f), fontSize = 10.sp)
                    }
                    // The expanded view lists every defender, not just the first six.
                    info.defenders.forEach { defender ->
                        val motivation = (defender.motivation ?: 0.0).coerceIn(0.0, 1.0)
                        val tone = motivationColour(motivation)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box {
                                PinIcon(
                                    UIcons.pokemon(defender.pokemonId, defender.form, defender.costume),
                                    Modifier.size(30.dp),
                                )
                                if (defender.shiny) Text("✨", Modifier.align(Alignment.TopEnd), fontSize = 9.sp)
                            }
                            Spacer(Modifier.width(8.dp))
                            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Row {
                                    Text(
                                        mapper.pokemonName(defender.pokemonId),
                                        Modifier.weight(1f),
                                        color = Pal.ink,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        maxLines = 1,
                                    )
                                    // CP appears only when cpNow is known, with "/ full" added
                                    // when cpFull is present.
                                    defender.cpNow?.let { cp ->
                                        Text(
                                            if (defender.cpFull != null) "CP $cp / ${defender.cpFull}" else "CP $cp",
                                            color = Pal.ink.copy(alpha = 0.6f),
                                            fontSize = 11.sp,
                                        )
                                    }
                                }
                                Bar(motivation.toFloat(), tone, Modifier.fillMaxWidth(), 5)
                                // Exactly zero reads "Worn out"; any positive motivation reads as
                                // a rounded percentage.
                                val motivated =
                                    if (motivation == 0.0) "Worn out" else "${(motivation * 100.0).roundToInt()}% motivated"
                                // Time held comes from now minus since, passed through held. For
                                // example, a difference of 5400 seconds gives "in 1h 30m".
                                val since = defender.since?.let { "in ${held(now - it)}" }
                                // The feed count appears only when it is above zero, and the parts
                                // present are joined with a middle dot.
                                val fed = defender.fed.takeIf { it > 0 }?.let { "fed $it×" }
                                Text(
                                    listOfNotNull(motivated, since, fed).joinToString(" · "),
                                    color = tone,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                }
            }
            // Only the first word of held's result is kept. For example, 5400 seconds gives "1h
            // 30m", which is cut to "Checked 1h ago". The tap hint appears only while collapsed.
            info.checkedAt?.let {
                Text(
                    "Checked ${held(now - it).substringBefore(' ')} ago" + if (expanded) "" else " · tap for details",
                    color = Pal.ink.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * Above 0.66 is green, above 0.33 is orange and anything else is red, so exactly 0.66 is orange
 * and exactly 0.33 is red.
 */
private fun motivationColour(motivation: Double): Color =
    if (motivation > 0.66) Color(0xFF34C759)
    else if (motivation > 0.33) Color(0xFFFF9500)
    else Brand.red

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Chips(chips: List<Pair<String, Color>>) {
    // An empty list returns before the FlowRow, so it adds no empty row and no extra spacing to
    // the parent column.
    if (chips.isEmpty()) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each chip's background is its colour at 28% alpha, with the text always in ink.
        chips.forEach { (label, colour) ->
            Text(
                label,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colour.copy(alpha = 0.28f))
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                color = Pal.ink,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** A thin rounded progress bar; never drawn emptier than 3%. */
@Composable
private fun Bar(fraction: Float, colour: Color, modifier: Modifier = Modifier, height: Int = 6) {
    // The outer box is the faint track, and the inner box fills the fraction of its width. For
    // example, 0 is drawn at 3% and 1.4 is capped at full.
    Box(modifier.height(height.dp).clip(CircleShape).background(Pal.ink.copy(alpha = 0.12f))) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0.03f, 1f))
                .clip(CircleShape)
                .background(colour),
        )
    }
}

/**
 * Draws one IV stat as a bar out of 15. For example, 12 fills 0.8 of the bar, and only a perfect
 * 15 turns yellow.
 */
@Composable
private fun StatBar(label: String, value: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            Modifier.width(34.dp),
            color = Pal.ink.copy(alpha = 0.6f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
        Bar(value / 15f, if (value == 15) Brand.yellow else Brand.blue, Modifier.weight(1f))
        Text(" $value", Modifier.width(26.dp), color = Pal.ink, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shows a raid or Max Battle boss's weaknesses and two CP figures. The weaknesses come from
 * WeakTo, and the CP line needs a game-data entry for the id and form.
 */
@Composable
private fun BossHelp(store: AppStore, pokemonId: Int?, form: Int?) {
    if (pokemonId == null) return
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // WeakTo returns on its own when there is no entry or no weakness, so this column may hold
        // only the CP row.
        WeakTo(store, pokemonId, form, "Bring")
        val entry = store.gameData?.entry(pokemonId, form)
        if (entry != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "100% catch  ",
                    color = Pal.ink.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The two GameData.cp calls differ only in their last argument, 20 here and 25 for
                // the boosted figure.
                Text(
                    "CP ${GameData.cp(entry, 15, 20)}",
                    color = Pal.ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    " · boosted ${GameData.cp(entry, 15, 25)}",
                    color = Pal.ink.copy(alpha = 0.55f),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * Shows up to four weaknesses of a Pokémon's types as coloured chips. Nothing is drawn when there
 * is no game-data entry or the weakness list is empty.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun WeakTo(store: AppStore, pokemonId: Int, form: Int?, label: String = "Weak to") {
    val entry = store.gameData?.entry(pokemonId, form) ?: return
    val weak = GameData.weaknesses(entry.types).take(4)
    if (weak.isEmpty()) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // An empty label drops the leading text and leaves just the chips.
        if (label.isNotEmpty()) {
            Text(
                label,
                Modifier.align(Alignment.CenterVertically),
                color = Pal.ink.copy(alpha = 0.55f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        weak.forEach { (type, mult) ->
            val name = GameData.typeNames[type] ?: "?"
            // Multipliers of 2 or more keep two decimals, such as 2.56, while smaller ones keep
            // one, such as 1.6. The format uses the default locale, so the decimal separator can
            // differ between devices.
            val times = if (mult >= 2.0) "%.2f".format(mult) else "%.1f".format(mult)
            Text(
                "$name ×$times",
                Modifier
                    .clip(CircleShape)
                    .background(typeColour(type).copy(alpha = 0.35f))
                    .padding(horizontal = 7.dp, vertical = 3.dp),
                color = Pal.ink,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** A pulsing chip for a gym that is under attack. */
@Composable
private fun BattleChip() {
    // The background alpha swings between 1 and 0.55, taking 800ms each way and reversing without
    // end.
    val pulse by rememberInfiniteTransition("battle").animateFloat(
        initialValue = 1f,
        targetValue = 0.55f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "pulse",
    )
    Text(
        "⚔️ Battle on now",
        modifier = Modifier
            .clip(CircleShape)
            .background(Brand.red.copy(alpha = pulse))
            .padding(horizontal = 9.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Both lists are indexed by team number and must stay the same length and order.
 */
private val teamNames = listOf("Uncontested", "Mystic", "Valor", "Instinct")
private val teamColours = listOf(Color.Gray, Color(0xFF1C8FE3), Color(0xFFE43B2F), Color(0xFFFFD92B))

/**
 * A team outside 0..3, such as 7, gives "?" in grey rather than failing.
 */
private fun teamChip(team: Int): Pair<String, Color> =
    teamNames.getOrElse(team) { "?" } to teamColours.getOrElse(team) { Color.Gray }

/**
 * Shows a wild Pokémon's IVs, its move and attribute chips, and up to three of its best PvP ranks.
 */
@Composable
private fun PokemonBody(store: AppStore, pin: MapPin) {
    val iv = pin.iv
    // The ring and stat bars appear only when an IV is known. A missing single stat is drawn as 0.
    if (iv != null) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IVRing(iv)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                StatBar("ATK", pin.atk ?: 0)
                StatBar("DEF", pin.def ?: 0)
                StatBar("STA", pin.sta ?: 0)
            }
        }
    }

    // Move chips come first, followed by the league, gender, weather, size and accuracy chips.
    Chips(pin.moves.map { it to Brand.blue } + pokemonChips(pin))

    // The three best PvP rows within rank 500.
    val top = pin.pvp.filter { it.rank <= 500 }.sortedWith(compareBy<PvpRow>({ it.rank }, { it.league })).take(3)
    // The rows are sorted by rank and then by league name. For example, ranks 3, 3, 7 and 12 keep
    // the two rank-3 rows, ordered by league, plus rank 7.
    if (top.isNotEmpty()) {
        val mapper = PinMapper(store.names)
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Pal.ink.copy(alpha = 0.06f))
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            top.forEach { row ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The league dot is blue for Great, yellow for Ultra and pink for any other
                    // league.
                    Box(
                        Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(
                                Color(
                                    when (row.league) {
                                        "Great" -> 0xFF1C8FE3
                                        "Ultra" -> 0xFFFFD92B
                                        else -> 0xFFFF69B4
                                    },
                                ),
                            ),
                    )
                    Text(
                        " ${row.league}",
                        Modifier.width(48.dp),
                        color = Pal.ink,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    PinIcon(UIcons.pokemon(row.pokemonId), Modifier.size(22.dp))
                    Text(
                        " ${mapper.pokemonName(row.pokemonId)}",
                        Modifier.weight(1f),
                        color = Pal.ink,
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                    // Ranks of 10 or better are highlighted in the accent colour.
                    Text(
                        "#${row.rank}",
                        color = if (row.rank <= 10) Pal.accent else Pal.ink,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    row.cp?.let {
                        Text("  CP $it", color = Pal.ink.copy(alpha = 0.6f), fontSize = 11.sp)
                    }
                    row.percentage?.let {
                        // The percentage is treated as a fraction, so 0.987 shows as "99%".
                        Text("  ${(it * 100.0).roundToInt()}%", color = Pal.ink.copy(alpha = 0.6f), fontSize = 11.sp)
                    }
                }
            }
        }
    }
}

/** The IV as an animated ring with the percentage in the middle. */
@Composable
private fun IVRing(iv: Double) {
    // animateFloatAsState eases over 700ms toward the clamped fraction. The tone uses the
    // unrounded IV, so 99.6 shows "100%" but stays green, because yellow needs a full 100.
    val fraction by animateFloatAsState((iv / 100.0).toFloat().coerceIn(0f, 1f), tween(700))
    val tone = when {
        iv >= 100 -> Brand.yellow
        iv >= 90 -> Color(0xFF34C759)
        iv >= 66 -> Brand.blue
        else -> Color.Gray
    }
    val track = Pal.ink.copy(alpha = 0.12f)
    Box(Modifier.size(72.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            // The track is a full circle. The value arc starts at -90°, the top of the circle, and
            // sweeps clockwise in proportion to the fraction.
            drawArc(track, 0f, 360f, false, style = Stroke(8.dp.toPx()))
            drawArc(tone, -90f, fraction * 360f, false, style = Stroke(8.dp.toPx(), cap = StrokeCap.Round))
        }
        Text("${iv.roundToInt()}%", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Pal.ink)
    }
}

/**
 * Chips for a raid: the boss from the first row in yellow, the gym team when known, then the moves
 * in blue.
 */
@Composable
private fun RaidBody(pin: MapPin) {
    val boss = pin.rows.firstOrNull()?.value?.let { it to Brand.yellow }
    val team = pin.team?.let { t -> teamChip(t) }
    Chips(listOfNotNull(boss, team) + pin.moves.map { it to Brand.blue })
}

/**
 * Shows a shiny notice with the observed odds when they exist. It needs shiny data in the store, a
 * positive possible() for the pin and a pokemonId, and otherwise draws nothing.
 */
@Composable
private fun ShinyLine(store: AppStore, pin: MapPin) {
    val shiny = store.shiny ?: return
    if (!shiny.possible(pin)) return
    val pid = pin.pokemonId ?: return
    val rate = shiny.rate(pid)
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Brand.yellow.copy(alpha = 0.14f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("✨", fontSize = 15.sp)
        Spacer(Modifier.width(6.dp))
        Column {
            // rate: shinies seen, then Pokémon checked.
            if (rate != null && rate.first.toDouble() > 0.0) {
                val shinies = rate.first.toDouble()
                val checked = rate.second.toDouble()
                Text(
                    "Shiny possible · about 1 in " + "%,d".format((checked / shinies).roundToInt()),
                    color = Pal.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Shows the raw counts behind the odds, converted back to whole numbers.
                Text(
                    "%,d".format(shinies.toInt()) + " shiny of " + "%,d".format(checked.toInt()) +
                        " checked by PP Maps, last 14 days",
                    color = Pal.ink.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                )
            } else {
                // Used when there are no counts, or the shiny count is zero.
                Text("Shiny possible", color = Pal.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    if (pin.layer == MapLayer.RAIDS) "Shiny-eligible raid boss (LeekDuck)" else "Shiny-eligible",
                    color = Pal.ink.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/** Shows the first icon URL that loads, moving on to the next one on each error. */
@Composable
fun PinIcon(icons: List<String>, modifier: Modifier = Modifier) {
    // The index is remembered per icon list, so a new list starts again at its first URL.
    var i by remember(icons) { mutableIntStateOf(0) }
    if (i < icons.size) {
        AsyncImage(
            model = icons[i],
            contentDescription = null,
            modifier = modifier,
            onError = { i += 1 },
        )
    } else {
        // When the list is empty or every URL has failed, an empty box of the same size keeps the
        // layout from shifting.
        Box(modifier)
    }
}

/**
 * Builds the extra chips for a wild Pokémon in a fixed order: PvP leagues, gender, weather boost,
 * size, then the two accuracy warnings.
 */
private fun pokemonChips(pin: MapPin): List<Pair<String, Color>> {
    val out = mutableListOf<Pair<String, Color>>()
    val leagues = listOf(
        "Little" to Color(0xFFFF69B4),
        "Great" to Color(0xFF1C8FE3),
        "Ultra" to Color(0xFFFFD92B),
    )
    for ((league, colour) in leagues) {
        // Uses the best rank in each league and skips leagues with no rows. Only ranks up to 100
        // get a chip, and rank 1 also gets a crown, as in "👑 Great #1".
        val best = pin.pvp.filter { it.league == league }.minOfOrNull { it.rank } ?: continue
        if (best <= 100) out.add("${if (best == 1) "👑 " else ""}$league #$best" to colour)
    }
    // Gender 1 shows ♂ and gender 2 shows ♀; any other value adds nothing.
    when (pin.gender) {
        1 -> out.add("♂" to Color(0xFF1C8FE3))
        2 -> out.add("♀" to Color(0xFFFF69B4))
    }
    // Any weather value above zero, with null treated as 0, adds the Boosted chip.
    if ((pin.weather ?: 0) > 0) out.add("Boosted" to Color(0xFF30B0C7))
    when (pin.size) {
        // Only sizes 1 and 5 get a chip, XXS and XXL respectively.
        1, 5 -> out.add((if (pin.size == 1) "XXS" else "XXL") to Color(0xFFAF52DE))
    }
    // Both warnings can appear together, in grey, after the other chips.
    if (!pin.despawnVerified) out.add("Time estimated" to Color.Gray)
    if (pin.approximate) out.add("Seen nearby" to Color.Gray)
    return out
}

// The moment the card counts down to, or null for layers that have none.
private fun countdownTo(pin: MapPin, upcoming: Boolean): Long? {
    // For a hatched raid, the target is raidStart while it is upcoming and raidEnd afterwards,
    // falling back to expiresAt when either is missing. Every other pin uses expiresAt.
    val candidate = if (pin.layer == MapLayer.RAIDS && pin.hatched) {
        (if (upcoming) pin.raidStart else pin.raidEnd) ?: pin.expiresAt
    } else pin.expiresAt
    // Quests, nests, gyms and pokéstops never get a countdown, even when they have an expiry.
    return candidate?.takeUnless {
        pin.layer in setOf(MapLayer.QUESTS, MapLayer.NESTS, MapLayer.GYMS, MapLayer.POKESTOPS)
    }
}

/**
 * For layers other than Pokémon this is the pin's own subtitle, or the layer title when it has
 * none. For Pokémon it is CP and level joined with a dot, or "Not scanned" when both are missing.
 */
private fun subtitle(pin: MapPin): String {
    if (pin.layer != MapLayer.POKEMON)
        return pin.subtitle ?: pin.layer.title
    return listOfNotNull(pin.cp?.let { "CP $it" }, pin.level?.let { "Lv $it" })
        .joinToString(" · ").ifEmpty { "Not scanned" }
}

/**
 * Maps a type id to a chip colour. Any id not listed falls back to grey. The map is rebuilt on
 * every call.
 */
private fun typeColour(type: Int): Color =
    mapOf(
        1 to Color.Gray,
        2 to Color(0xFFFF9500),
        3 to Color(0xFF5856D6),
        4 to Color(0xFFAF52DE),
        5 to Color(0xFFA2845E),
        6 to Color(0xFFA2845E),
        7 to Color(0xFF34C759),
        8 to Color(0xFFAF52DE),
        9 to Color.Gray,
        10 to Color(0xFFFF3B30),
        11 to Color(0xFF007AFF),
        12 to Color(0xFF34C759),
        13 to Color(0xFFFFCC00),
        14 to Color(0xFFFF2D55),
        15 to Color(0xFF5AC8FA),
        16 to Color(0xFF5856D6),
        17 to Color.Black,
        18 to Color(0xFFFF2D55),
    )[type] ?: Color.Gray

/**
 * Shows hours only from an hour upward. For example, 3725 gives "1:02:05" and 125 gives "2:05".
 */
private fun clock(seconds: Long): String =
    if (seconds >= 3600) "${seconds / 3600}:${"%02d".format(seconds % 3600 / 60)}:${"%02d".format(seconds % 60)}"
    else "${seconds / 60}:${"%02d".format(seconds % 60)}"

// How long a span of seconds lasts, in minutes, hours or days.
private fun held(seconds: Long): String {
    // Negative spans are clamped to zero minutes, so a future time shows "0m". For example, 90000
    // seconds is 1500 minutes, which gives "1d 1h".
    val m = if (seconds / 60 < 0) 0L else seconds / 60
    return when {
        m < 60 -> "${m}m"
        m < 24 * 60 -> "${m / 60}h ${m % 60}m"
        else -> "${m / (24 * 60)}d ${(m / 60) % 24}h"
    }
}
