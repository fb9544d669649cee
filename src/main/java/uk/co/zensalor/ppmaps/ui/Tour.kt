/*
 * Runs an onboarding tour: a flag in the "ppmaps" shared preferences says whether it has been
 * shown, and two content lists (getting-started pages and spotlight steps) change their wording
 * and length with isPokemon. Composables tagged with tourTarget write their root-space bounds into
 * the shared snapshot map Tour.frames each time they are laid out. Spotlight reads that map by
 * each step's spot name to place a dimmed overlay with a cutout, a pulsing ring, a hand emoji and
 * a text card. Tapping moves through the steps, and back, Skip or the last step's button calls
 * onFinish.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.zensalor.ppmaps.model.Brand

/**
 * The app tour: the getting-started pages, the full-screen spotlight
 * walkthrough, and whether the user has already seen it.
 */
object Tour {
    /** Preferences key recording that the tour has been seen. */
    const val SEEN_KEY = "tourSeen"

    /** On-screen bounds of the elements the spotlight can point at, by spot name. */
    val frames = mutableStateMapOf<String, Rect>()

    /**
     * getBoolean falls back to false, so a fresh install, or one where markSeen has never run,
     * reports the tour as not seen.
     */
    fun seen(context: Context): Boolean =
        context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).getBoolean(SEEN_KEY, false)

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later seen() in the same process already returns true.
     */
    fun markSeen(context: Context) {
        context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).edit().putBoolean(SEEN_KEY, true).apply()
    }

    /** One page of the getting started: an emoji and a couple of short lines. */
    data class Page(val emoji: String, val title: String, val text: String)

    /** A full-screen spotlight step: [spot] names a registered frame (or "map",
     *  or "none"). */
    data class Step(
        val spot: String,
        val title: String,
        val text: String,
        val hold: Boolean? = null,
    )

    /** The getting-started pages; [isPokemon] adds the Pokémon-only ones. */
    private fun pages(isPokemon: Boolean): List<Page> = buildList {
        /**
         * Pages appear in the order added; the three isPokemon-only entries are slotted in
         * between, giving 10 pages for Pokémon and 7 otherwise.
         */
        add(Page("🗺️", "Welcome to PP Maps",
            "Here's a quick tour of what you can do. It takes a minute, and you can see it again any time from Account."))
        add(Page("🗂️", "Choose what's on the map",
            "The buttons along the bottom (down the side on a big screen) switch Pokémon, Gyms, Stops, Nests and More on and off. Tap one to show or hide it."))
        add(Page("👆", "Press and hold for filters",
            if (isPokemon)
                "Press and hold a layer button for quick choices like 100% IV, PvP ranks, raid levels or quest rewards. Choose \"Pokémon filters…\", \"Quest filters…\" and so on there for the full set."
            else
                "Press and hold a layer button for quick choices like raid levels or quest rewards, and its full filters."))
        if (isPokemon) add(Page("🎚️", "All your filters in one place",
            "The filter button at the top has every filter together, plus presets: save a set-up like \"Hundo hunt\" and switch back to it with one tap."))
        add(Page("👉", "Tap anything",
            "Tap a Pokémon, raid, gym or stop for its details. \"Let's go\" walks you there on the map, so you still see everything on the way."))
        if (isPokemon) add(Page("📡", "Scan here",
            "Press and hold anywhere on the map to send a scanner there now. Little walking scanners show where it's checking, and a banner shows your place in the queue and the progress."))
        add(Page("📍", "Find your areas",
            "The map button at the top lists every area we scan: tap one to fly there. Area outlines can be turned on and off in More."))
        add(Page("🔍", "Search",
            if (isPokemon) "Find a Pokémon, a quest reward like Rare Candy, or a gym or stop by name."
            else "Find a gym or stop by name."))
        if (isPokemon) add(Page("🔔", "Alerts",
            "The bell sets up alerts for exactly what you want: near you, near a saved spot like Home, or across whole areas, with quiet hours so they don't wake you."))
        add(Page("😎", "Make it yours",
            if (isPokemon)
                "In Account, pick your map avatar and switch on the Hundo radar to get a buzz when a 100% appears near you. Got a Wear OS watch? PP Maps is on it too."
            else
                "In Account, pick your map avatar. You can see this tour again there any time."))
    }

    /**
     * Also 10 steps for Pokémon and 7 otherwise; each spot must match "none", "map" or a name
     * passed to tourTarget, and "map" can appear twice in one tour.
     */
    private fun steps(isPokemon: Boolean): List<Step> = buildList {
        // "none" leaves hold null, so this step gets no cutout, no hand and no gesture label, and
        // its card is centred.
        add(Step("none", "Welcome to PP Maps",
            "A quick look at the buttons you'll use most. Tap anywhere to go on."))
        // hold = false means a tap gesture (👆 and "TAP"); hold = true means press-and-hold (✋ and
        // "PRESS AND HOLD").
        add(Step("layers", "Your layers",
            if (isPokemon) "Tap these to show or hide Pokémon, Gyms, Stops, Nests and More."
            else "Tap these to show or hide Gyms and Stops.",
            hold = false))
        add(Step("layerButton", "Press and hold for filters",
            if (isPokemon)
                "Press and hold a layer for its quick filters, like 100% IV or PvP ranks, and \"Pokémon filters…\" for the full set. Hold Stops for \"Quest filters…\"."
            else
                "Press and hold a layer for its quick filters, like raid levels or quest rewards.",
            hold = true))
        // The filters button step exists only in the Pokémon tour, so the step count and "i of n"
        // differ by mode.
        if (isPokemon) {
            add(Step("filters", "All your filters",
                "Every filter in one place, plus presets: save a set-up like \"Hundo hunt\" and switch back with one tap.",
                hold = false))
        }
        add(Step("map", "Tap anything",
            "Tap a Pokémon, raid, gym or stop for its details. \"Let's go\" walks you there on the map.",
            hold = false))
        if (isPokemon) {
            add(Step("map", "Scan here",
                "Press and hold anywhere on the map to send a scanner there now. You'll see it working spot by spot.",
                hold = true))
        }
        add(Step("areas", "Your areas", "Every area we scan: tap one to fly there.", hold = false))
        add(Step("search", "Search",
            if (isPokemon) "Find a Pokémon, a quest reward like Rare Candy, or a gym or stop by name."
            else "Find a gym or stop by name.",
            hold = false))
        if (isPokemon) {
            add(Step("alerts", "Alerts", "Alerts for exactly what you want: near you, near a saved spot like Home, or across whole areas.",
                hold = false))
        }
        add(Step("account", "Your account",
            if (isPokemon) "Your map avatar, the Hundo radar, and this tour again any time."
            else "Your map avatar, and this tour again any time.",
            hold = false))
    }

    /** Spotlight tour: dim the screen and cut a hole around the element the
     *  step's spot names, with a card above or below it. Tapping anywhere
     *  advances a step and back finishes. Spotlit steps get a pulsing ring,
     *  and tap/hold steps a hand icon too. */
    @Composable
    fun Spotlight(isPokemon: Boolean, onFinish: () -> Unit) {
        // The list is rebuilt when isPokemon changes, but i keeps its value, so the index below is
        // clamped.
        val steps = remember(isPokemon) { steps(isPokemon) }
        var i by remember { mutableIntStateOf(0) }
        // With i = 9 and a 7-step list, coerceAtMost(6) shows the last step instead of throwing.
        val step = steps[i.coerceAtMost(steps.size - 1)]
        // Increments i until the last index, then calls onFinish; it reads i through the state
        // delegate, so the remembered lambda always sees the current step, and it is re-created
        // when steps or onFinish change.
        val next = remember(steps, onFinish) {
            { if (i < steps.size - 1) i++ else onFinish() }
        }
        // Back ends the whole tour rather than going to the previous step.
        BackHandler(onBack = onFinish)
        val density = LocalDensity.current
        // pulse runs 0→1 over 800 ms and reverses, forever; it drives the ring's size and fade and
        // the hand's scale together.
        val pulse = rememberInfiniteTransition(label = "tour").animateFloat(
            initialValue = 0f, targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "pulse")
        // A full-screen clickable with no ripple, so a tap anywhere outside the card's buttons
        // advances a step.
        BoxWithConstraints(
            Modifier.fillMaxSize().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { next() },
        ) {
            // Sizes here are in pixels, and the spot rectangle is compared with them directly.
            val height = constraints.maxHeight.toFloat()
            val pad = with(density) { 8.dp.toPx() }
            // A registered frame is grown by 8dp on every side; a name missing from frames gives
            // null and renders like "none".
            val spot = when {
                step.spot == "none" -> null
                // A circle-sized square of 160dp at 42% of the height; at density 2 on a 1000×2000
                // px box: cx 500, cy 840, r 160 → Rect(340, 680, 660, 1000).
                step.spot == "map" -> {
                    val cx = constraints.maxWidth / 2f
                    val cy = height * 0.42f
                    val r = with(density) { 80.dp.toPx() }
                    Rect(cx - r, cy - r, cx + r, cy + r)
                }
                else -> frames[step.spot]?.let { Rect(it.left - pad, it.top - pad, it.right + pad, it.bottom + pad) }
            }
            // The dimmed world, with a hole cut around the spotlit element.
            Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
                // Dims everything under the overlay to 68% black.
                drawRect(Color.Black.copy(alpha = 0.68f))
                if (spot != null) {
                    val r = minOf(spot.width, spot.height) / 2f
                    // BlendMode.Clear erases the dim inside the rounded rectangle; the Offscreen
                    // layer above keeps that clear inside this layer rather than clearing to
                    // black. A radius of half the shorter side gives a pill, or a circle for the
                    // square "map" spot.
                    drawRoundRect(
                        Color.Black,
                        topLeft = Offset(spot.left, spot.top),
                        size = Size(spot.width, spot.height),
                        cornerRadius = androidx.compose.ui.geometry.CornerRadius(r, r),
                        blendMode = BlendMode.Clear,
                    )
                }
            }
            // A pulsing ring hugging the cutout, plus a hand icon for tap/hold steps.
            if (spot != null) {
                // Drawn on its own ordinary canvas so the ring is not erased by the clear and sits
                // over the cutout edge.
                Canvas(Modifier.fillMaxSize()) {
                    // Grows from 1.0 to 1.06 about the spot's centre: a 200×100 spot at pulse 1
                    // becomes 212×106 with radius 53, and alpha fades from 1 to 0.55.
                    val grow = 1f + pulse.value * 0.06f
                    val ring = Size(spot.width * grow, spot.height * grow)
                    val r = minOf(ring.width, ring.height) / 2f
                    drawRoundRect(
                        Brand.yellow.copy(alpha = 1f - pulse.value * 0.45f),
                        topLeft = Offset(
                            spot.center.x - ring.width / 2f,
                            spot.center.y - ring.height / 2f,
                        ),
                        size = ring,
                        cornerRadius = androidx.compose.ui.geometry.CornerRadius(r, r),
                        style = androidx.compose.ui.graphics.drawscope.Stroke(width = with(density) { 3.dp.toPx() }),
                    )
                }
                // Only steps with a gesture (hold not null) get the hand emoji.
                if (step.hold != null) {
                    val handX = with(density) { spot.center.x.toDp() }
                    val handY = with(density) {
                        // Places the hand below the centre by half the spot height, up to 40dp,
                        // capped at 84dp above the bottom. At density 2, centre y 1900, spot
                        // height 100, box height 2000: min(50, 80) + 1900 = 1950, capped at 2000 −
                        // 168 = 1832 px → 916dp.
                        minOf(minOf(spot.height / 2f, 40.dp.toPx()) + spot.center.y, height - 84.dp.toPx()).toDp()
                    }
                    // The small negative offset nudges the emoji's corner so the fingertip lands
                    // nearer the computed point.
                    Text(
                        if (step.hold) "✋" else "👆",
                        modifier = Modifier
                            .offset(x = handX - 4.dp, y = handY - 8.dp)
                            .graphicsLayer {
                                // Shrinks to 0.9 as the ring grows, so the hand appears to press
                                // in time with the pulse.
                                val s = 1f - pulse.value * 0.1f
                                scaleX = s
                                scaleY = s
                            },
                        fontSize = 30.sp,
                    )
                }
            }
            // Built once as a composable lambda so the same card can go into whichever of the
            // three placement boxes below applies.
            val card = @Composable {
                Column(
                    Modifier
                        .widthIn(max = 380.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .background(Brand.navy, RoundedCornerShape(20.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Name the gesture in words, not only by the icon.
                    step.hold?.let { press ->
                        Text(
                            if (press) "✋  PRESS AND HOLD" else "👆  TAP",
                            color = Brand.yellow,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                    Text(step.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                    Text(step.text, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // i is zero-based, so the counter adds one: the first of 7 steps reads "1
                        // of 7".
                        Text(
                            "${i + 1} of ${steps.size}",
                            Modifier.weight(1f),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                        )
                        // Hidden on the last step, where the main button already finishes the
                        // tour.
                        if (i < steps.size - 1) {
                            TextButton(onFinish) { Text("Skip tour") }
                        }
                        Button(
                            onClick = { next() },
                            colors = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy),
                        ) {
                            // Both labels go through next(), which calls onFinish only on the last
                            // step.
                            Text(if (i < steps.size - 1) "Next" else "Start exploring", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            // Space kept between the cutout's edge and the card.
            val gap = with(density) { 22.dp.toPx() }
            // The card sits on the other side of the screen from the cutout, so it never covers it.
            when {
                // No spot (a "none" step or an unregistered name) centres the card.
                spot == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { card() }
                // A spot in the lower half puts the card above it: bottom padding of height −
                // spot.top + gap places the card's bottom edge gap above the cutout. With height
                // 2000, spot.top 1700, gap 44 → 344 px padding.
                spot.center.y > height / 2f -> Box(
                    Modifier.fillMaxSize().padding(bottom = with(density) { (height - spot.top + gap).toDp() }),
                    contentAlignment = Alignment.BottomCenter,
                ) { card() }
                else -> Box(
                    Modifier.fillMaxSize().padding(top = with(density) { (spot.bottom + gap).toDp() }),
                    contentAlignment = Alignment.TopCenter,
                ) { card() }
            }
        }
    }
}

// Measures the on-screen frame of tagged composables for Tour spotlights.

// Register a composable as a Tour spotlight target. Records its root-space bounds.
fun Modifier.tourTarget(name: String): Modifier =
    onGloballyPositioned { recordFrame(name, it) }

/**
 * Bounds come back in root coordinates and are clipped by ancestors (clipBounds = true). Writing
 * into the snapshot map makes Spotlight recompose when a target moves, and a later target with the
 * same name replaces the earlier frame.
 */
private fun recordFrame(name: String, coords: LayoutCoordinates) {
    Tour.frames[name] = coords.findRootCoordinates().localBoundingBoxOf(coords, true)
}
