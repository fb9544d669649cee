/*
 * Shows game events from an EventsStore in two places: a full bottom sheet split into on-now and
 * coming-up sections, and a one-line banner on the map screen. Both read the store's lists and its
 * dismissed ids, and both hide an event through the store's dismiss. A hide in one place therefore
 * shows in the other once the store's state has been read again. eventTime builds each time label,
 * choosing the end or the start according to whether the event is on right now.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.glass

/** The events sheet: what is on now and what is coming up, each of which can be hidden. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventsSheet(events: EventsStore, onDismiss: () -> Unit) {
    // Keyed on Unit, this runs once each time the sheet enters composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) { events.loadIfDue() }
    // Dismissed ids are filtered out at every recomposition, so these lists reflect dismissed as
    // it stands when read.
    val onNow = events.onNow.filter { it.id !in events.dismissed }
    val comingUp = events.comingUp.filter { it.id !in events.dismissed }
    // skipPartiallyExpanded opens the sheet straight to its full state, and the Column below then
    // caps it at 92% of the available height.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = sheetBackground) {
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.92f).padding(horizontal = 16.dp)) {
            SheetHeader("Events", onDismiss)
            // weight(1f) gives the list whatever height is left under the header, so the list
            // scrolls inside the sheet rather than the sheet growing.
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                // The bar is a list item, so it scrolls with the content and appears above any
                // rows already present.
                if (events.loading) item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp), color = Pal.accent) }
                // The error card sits above both sections so it is seen first; its retry passes
                // force = true to loadIfDue.
                events.error?.let { item { ErrorCard(it) { events.loadIfDue(force = true) } } }
                // A section title appears only when its section has at least one event still shown
                // after filtering.
                if (onNow.isNotEmpty()) {
                    item { SectionTitle("On now") }
                    // Keys are event ids, and both sections live in one LazyColumn, so an id must
                    // not appear in both lists, because lazy keys have to be unique.
                    items(onNow, key = { it.id }) { EventRow(it) { events.dismiss(it.id) } }
                }
                if (comingUp.isNotEmpty()) {
                    item { SectionTitle("Coming up") }
                    items(comingUp, key = { it.id }) { EventRow(it) { events.dismiss(it.id) } }
                }
                // Waiting for loaded keeps the empty line hidden during a first load, while a list
                // emptied by dismissals does show it.
                if (events.loaded && onNow.isEmpty() && comingUp.isEmpty()) item { EmptyState("No events to show") }
                // The credit text is fixed and has no link or action attached here.
                item { Note("From LeekDuck.") }
                // Places a 16-unit spacer; the Areas and Search singletons use 24 instead.
                item { Spacer(Modifier.height(16.dp)) }
            }
        }
    }
}

/** The strongest event on the map screen; a tap opens the events sheet. */
@Composable
fun EventBanner(events: EventsStore, onOpen: () -> Unit) {
    // With no banner event the composable returns early and draws nothing, not even an empty row.
    val event = events.bannerEvent() ?: return
    // Start padding comes after clickable, so the whole glass pill takes the tap while the icon
    // sits 14dp in; the hide button's own size fills the end.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .glass(RoundedCornerShape(18.dp))
            .clickable(onClick = onOpen)
            .padding(start = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description marks the icon as decorative for accessibility, because the
        // name beside it carries the meaning.
        Icon(event.icon, null, Modifier.size(18.dp), tint = Pal.accent)
        // weight(1f) squeezes the text between the icon and the hide button, so a long name
        // ellipsises instead of pushing the button off.
        Column(Modifier.weight(1f).padding(start = 10.dp, top = 6.dp, bottom = 6.dp)) {
            Text(event.name, color = Pal.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(eventTime(event), color = dim, fontSize = 12.sp)
        }
        // The hide button handles its own tap, so hiding an event does not also fire onOpen.
        HideButton { events.dismiss(event.id) }
    }
}

/**
 * Sheet row for one event; CardRow gets null, so the card itself ignores taps and only the hide
 * button reacts.
 */
@Composable
private fun EventRow(event: GameEvent, onHide: () -> Unit) {
    CardRow(null) {
        Icon(event.icon, null, tint = Pal.accent)
        Column(Modifier.weight(1f)) {
            Text(event.name, color = Pal.ink, fontWeight = FontWeight.SemiBold)
            // A heading line is inserted between the name and the time only when the event has
            // one.
            event.heading?.let { Text(it, color = dim, fontSize = 12.sp) }
            Text(eventTime(event), color = dim, fontSize = 12.sp)
        }
        HideButton(onHide)
    }
}

/**
 * Shared by the banner and the sheet rows, so both hide controls look and behave the same.
 */
@Composable
private fun HideButton(onHide: () -> Unit) {
    IconButton(onClick = onHide) {
        // "Hide this event" is the icon's description string; the icon is drawn as a 14-unit
        // square.
        Icon(Icons.Filled.Close, "Hide this event", Modifier.size(14.dp), tint = dim)
    }
}

/**
 * Gives the weekday, day of month and short month, then 24-hour hours and minutes; without a
 * locale argument, ofPattern takes the default format locale at the moment the formatter is built.
 */
private val eventClock = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm")

/** "Until …" for an event on now, "From …" for one to come, in the phone's time zone. */
private fun eventTime(event: GameEvent, now: Instant = Instant.now()): String {
    // now is read once and used by both isOn checks, so the chosen instant and the prefix always
    // agree; a missing end or start gives an empty label.
    val at = (if (event.isOn(now)) event.end else event.start) ?: return ""
    // The zone is looked up on each call, so a change of the phone's zone shows the next time the
    // label is built.
    return (if (event.isOn(now)) "Until " else "From ") + eventClock.format(at.atZone(ZoneId.systemDefault()))
}
