/*
 * Draws the navigation overlay from a NavStore: a status strip for the current stop, and toast
 * bubbles for arrival and error messages. NavBanner reads the store's current stop, remaining
 * metres, planning flag, stop list, index, straight-line flag and route-only flag, and its buttons
 * hand taps back to the store through small private helpers. NavToasts shows arrivedMessage and
 * errorMessage and clears each field after four seconds or on a tap. Both toasts, and MapToast,
 * draw through one private Toast pill whose flag picks only its colours and icon.
 */
package uk.co.zensalor.ppmaps.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsWalk
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.glass

/**
 * Navigation status strip shown over the map: a roundel that centres the map on the
 * user, the current stop's title with distance, walking time and progress beside it,
 * a route-only toggle, and skip and stop buttons on the right.
 *
 * Renders nothing when [NavStore.current] is null.
 */
@Composable
fun NavBanner(store: NavStore, onCentre: () -> Unit) {
    // With no current stop the composable returns before emitting anything, so all code below can
    // rely on a stop being present.
    val current = store.current ?: return

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 4.dp)
                .glass(RoundedCornerShape(20.dp))
                .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // "Centre on me" roundel on the brand yellow.
        Box(
            modifier =
                Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Brand.yellow)
                    .clickable(onClick = onCentre),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.DirectionsWalk,
                contentDescription = "Centre on me",
                modifier = Modifier.size(28.dp),
                tint = Brand.navy,
            )
        }

        Spacer(Modifier.width(10.dp))

        // Stop title + live distance/time and progress.
        Column(modifier = Modifier.weight(1f).clickable(onClick = onCentre)) {
            Text(
                current.title,
                color = Pal.ink,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The parts are collected in a fixed order (distance, minutes, progress, straight-line
            // flag) and later joined with " · ". For example, 450 metres gives 450 / 80 = 5.6,
            // truncated to "5 min", while 50 metres truncates to 0 and is raised to "1 min".
            val details = buildList {
                // The elvis branch runs only when remainingMetres is null, because add returns a
                // non-null Boolean. The planning message then appears only while isPlanning is
                // true, and Unit keeps both if branches as expressions.
                store.remainingMetres?.let {
                    add(Distance.text(it))
                    // Walking time at about 80 metres a minute, never under a minute.
                    add("${(it / 80).toInt().coerceAtLeast(1)} min")
                } ?: if (store.isPlanning) add("Finding a route…") else Unit
                // The progress text appears only on multi-stop routes, and the zero-based index is
                // shifted by one, so index 0 of 3 stops reads "stop 1 of 3".
                if (store.stops.size > 1) add("stop ${store.index + 1} of ${store.stops.size}")
                if (store.straightLine) add("straight line")
            }
            // When every part is absent, the second line is left out and the title stands alone.
            if (details.isNotEmpty()) {
                Text(
                    details.joinToString(" · "),
                    color = Pal.ink.copy(alpha = 0.65f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Spacer(Modifier.width(6.dp))

        // Route-only lens toggle.
        IconButton(onClick = { toggleRouteOnly(store) }, modifier = Modifier.size(40.dp)) {
            // The icon shows the current route-only state, while the content description names the
            // action the next tap performs.
            Icon(
                imageVector = routeOnlyIcon(store),
                contentDescription = if (store.routeOnly) "Show everything" else "Show only the route",
                tint = Pal.accent,
            )
        }

        // Skip to the next stop, when there is one.
        if (store.stops.size > 1 && store.index + 1 < store.stops.size) {
            // Skip appears only while a later stop exists; with 3 stops and index 2, 2 + 1 < 3
            // fails and the button is hidden.
            Spacer(Modifier.width(4.dp))
            TextButton(
                onClick = { skipStop(store) },
                contentPadding = PaddingValues(horizontal = 12.dp),
            ) {
                Text("Skip")
            }
        }

        Spacer(Modifier.width(4.dp))

        // Stop guiding.
        Button(
            onClick = { stopNavigation(store) },
            colors = ButtonDefaults.buttonColors(containerColor = Brand.red, contentColor = Color.White),
            contentPadding = PaddingValues(horizontal = 14.dp),
        ) {
            Text("Stop")
        }
    }
}

/**
 * This flips the flag on the store, and the banner's icon and description read it back on the next
 * composition.
 */
private fun toggleRouteOnly(store: NavStore) {
    store.routeOnly = !store.routeOnly
}

/**
 * This only delegates to the store; what stopping clears is decided there.
 */
private fun stopNavigation(store: NavStore) {
    store.stop()
}

private fun skipStop(store: NavStore) {
    store.skip()
}

/**
 * The crossed-out eye is shown while route-only is on.
 */
@Composable
private fun routeOnlyIcon(store: NavStore) =
    if (store.routeOnly) Icons.Filled.VisibilityOff else Icons.Filled.Visibility

/**
 * Map toast bubble; tapping it calls [onClick].
 */
@Composable
fun MapToast(text: String, persistent: Boolean = true, onClick: () -> Unit) {
    // This is the public entry to the private pill; the default of true gives the navy and yellow
    // styling.
    Toast(text, persistent, onClick)
}

/**
 * Arrival and error toasts for [store]. Each clears itself after four seconds or when
 * tapped; arrival also gives a haptic tap.
 */
@Composable
fun NavToasts(store: NavStore) {
    // The haptics handle is read during composition, since composition locals cannot be read
    // inside the effect's coroutine.
    val haptics = LocalHapticFeedback.current

    store.arrivedMessage?.let { msg ->
        LaunchedEffect(msg) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            delay(4_000)
            store.arrivedMessage = null
        }
        Toast(msg, persistent = true) { store.arrivedMessage = null }
    }

    // Error toasts use the red warning style and give no haptic tap. If both messages are set,
    // both bubbles are emitted, with arrival first.
    store.errorMessage?.let { msg ->
        LaunchedEffect(msg) {
            delay(4_000)
            store.errorMessage = null
        }
        Toast(msg, persistent = false) { store.errorMessage = null }
    }
}

@Composable
private fun Toast(text: String, persistent: Boolean, onClick: () -> Unit) {
    // The full-width box centres the pill, and the inner 16 dp horizontal padding keeps long text
    // off the screen edges.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping comes before the background and click modifiers, so the fill and the ripple
        // follow the circular shape. The padding after clickable makes the whole pill tappable.
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .clip(CircleShape)
                    .background(if (persistent) Brand.navy else Brand.red)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the text beside it already carries the
            // message.
            Icon(
                if (persistent) Icons.Filled.VolunteerActivism else Icons.Filled.Warning,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (persistent) Brand.yellow else Color.White,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text,
                color = if (persistent) Brand.yellow else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
