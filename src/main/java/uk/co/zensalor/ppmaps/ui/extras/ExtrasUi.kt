/*
 * Shared building blocks for the extras sheets: status colours, headings, notes, a sheet header, a
 * search field, card rows, an error card with an optional retry, and an empty-state line. The dim,
 * faint and card colours are derived from the theme ink. Two map helpers sit here too: metres
 * measures the ground distance between two coordinates through Location.distanceBetween, and
 * centre reads the camera target from a MapController. The colour getters are composable and
 * recompute on every read, so they follow Pal at the point of use rather than being fixed once at
 * load.
 */
package uk.co.zensalor.ppmaps.ui.extras

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.ui.MapController
import uk.co.zensalor.ppmaps.ui.Pal

// Green / amber status colours.

/**
 * The top byte 0xFF makes both status colours fully opaque.
 */
val good = Color(0xFF34C759)
/**
 * Unlike the ink-derived colours below, these two are fixed values that do not follow Pal.
 */
val partway = Color(0xFFFF9500)

/**
 * Uppercase section heading in the accent colour.
 */
@Composable
fun SectionTitle(text: String) {
    // Locale.ROOT keeps the uppercase form the same on every device language. Without it,
    // for example, the Turkish locale would turn "i" into a dotted capital I.
    Text(
        text.uppercase(Locale.ROOT),
        modifier = Modifier.padding(top = 16.dp, bottom = 6.dp),
        color = Pal.accent,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A faint note line.
 */
@Composable
fun Note(text: String) {
    // 8dp of vertical padding spaces notes apart from neighbouring list items without a separate
    // spacer.
    Text(text, modifier = Modifier.padding(vertical = 8.dp), color = fainter, fontSize = 13.sp)
}

/**
 * Full-width row. The title takes all leftover width through a weight of 1 with fill, which
 * pushes the close button to the trailing edge at its own size.
 */
@Composable
fun SheetHeader(title: String, onClose: () -> Unit) {
    // Only bottom padding is set here; horizontal padding comes from the Column each calling sheet
    // wraps it in.
    Row(Modifier.fillMaxWidth().padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), color = Pal.ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = onClose) {
            // Closing is offered as a text "Done" button in the accent colour rather than as an
            // icon.
            Text("Done", color = Pal.accent, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Single-line, full-width field with a search icon. The caller owns the text and must feed each
 * change back as value, otherwise typing does not show.
 */
@Composable
fun ExtrasSearchField(value: String, placeholder: String, onValueChange: (String) -> Unit) {
    // The ink colour fills both of the first two colour slots and the brand yellow fills
    // both of the next two, so the focused and unfocused pairs look alike.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Pal.ink,
        unfocusedTextColor = Pal.ink,
        cursorColor = Brand.yellow,
        focusedBorderColor = Brand.yellow,
    )
    // Placeholder text is shown through a lambda remembered under a fixed key, so the
    // composer keeps the same lambda across recompositions.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = colors,
    )
}

/**
 * onClick may be null and is not null-checked; only content is. A null onClick gives a card
 * that does not react to taps.
 */
@Composable
fun CardRow(onClick: (() -> Unit)?, content: @Composable RowScope.() -> Unit) {
    // clip comes before background so the fill gets rounded corners, and before clickable so the
    // ripple is clipped to the same shape.
    var base = Modifier.fillMaxWidth().padding(vertical = 3.dp)
        .clip(RoundedCornerShape(14.dp))
        .background(cardBackground)
    // Click handling is attached only here, so ErrorCard's card, built with a null
    // onClick, has no tap target of its own.
    if (onClick != null) {
        base = base.clickable(onClick = onClick)
    }
    // Inner padding comes after the optional clickable, so taps and ripples cover the padded area
    // too; children are spaced 10dp apart.
    Row(
        base.padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * Body of the ErrorCard row: error icon, message text that takes the remaining width, then an
 * optional retry button.
 */
@Composable
fun ErrorCard(message: String, onRetry: (() -> Unit)? = null) {
    // An omitted onRetry becomes null, which leaves the retry button out.
    CardRow(null) {
        // No content description: the message text next to the icon already says what went wrong.
        Icon(Icons.Filled.ErrorOutline, contentDescription = null, tint = Brand.red)
        // weight(1f) lets a long message wrap in the space left between the icon and the retry
        // button, so the button is not pushed out of the card.
        Text(message, modifier = Modifier.weight(1f), color = Pal.ink, fontSize = 14.sp)
        if (onRetry != null) {
            TextButton(onClick = onRetry) {
                Text("Try again", color = Pal.accent, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** The line a list shows when it has nothing to list. */
@Composable
fun EmptyState(text: String) {
    // Centred, with 24dp of space above and below, so the line stands apart from the header and
    // the notes around it.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 24.dp), color = fainter, fontSize = 14.sp, textAlign = TextAlign.Center)
}

/** The icon of an area row. */
fun areaIcon(): ImageVector = Icons.Filled.Map

/**
 * The faint, dim and card colours are the current ink at 40%, 60% and 6% opacity. For example,
 * ink at alpha 1.0 becomes alpha 0.4 here.
 */
val fainter: Color
    @Composable get() = Pal.ink.copy(alpha = 0.4f)

val dim: Color
    @Composable get() = Pal.ink.copy(alpha = 0.6f)

val cardBackground: Color
    @Composable get() = Pal.ink.copy(alpha = 0.06f)

/**
 * Unlike the three getters above, this returns Pal.sheet unchanged with no alpha applied.
 */
val sheetBackground: Color
    @Composable get() = Pal.sheet

/**
 * Location.distanceBetween writes the distance in metres into result[0] as a float. The value
 * is widened to double, but its precision stays that of the float.
 */
fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // A one-element array is enough because distanceBetween fills in results rather than returning
    // them, and writes bearings only into a longer array.
    val result = FloatArray(1)
    // Identical points give a distance of 0.
    Location.distanceBetween(lat1, lon1, lat2, lon2, result)
    return result[0].toDouble()
}

/**
 * The map camera's target, or null when there is no map or camera target.
 */
fun centre(controller: MapController): Pair<Double, Double>? {
    // getMap may be null, and any missing link (map, camera position or target) ends in a null
    // return.
    val target = controller.map?.cameraPosition?.target ?: return null
    // Latitude comes first in the pair, which is the order metres, distText and searchForts read
    // it in.
    return Pair(target.latitude, target.longitude)
}
