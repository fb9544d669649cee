/*
 * Draws one row of a multi-select list whose items are key/label pairs, and adds or removes the
 * row's key in the shared picked set when the row is tapped. A Pokémon icon appears only for Int
 * keys in lists whose title contains one of the listed words. A check mark shows whenever the key
 * is in the set.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.co.zensalor.ppmaps.model.UIcons
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check

/** One picker row: a Pokémon icon for numeric keys in Pokémon lists, the label, and a mark when picked. */
@Composable
internal fun LazyItemScope.MultiPickItemRow(
    items: List<Any?>,
    picked: MutableState<Set<Any?>>,
    title: String,
    index: Int,
) {
    // Each item must be a Pair whose second value is a String, or this cast throws.
    val (key, label) = @Suppress("UNCHECKED_CAST") (items[index] as Pair<Any, String>)
    // The lambda reads picked.value when clicked, not when remembered, so the toggle always uses
    // the current set.
    val onRowClick = remember(key) {
        { picked.value = if (key in picked.value) picked.value - key else picked.value + key }
    }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onRowClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The match is on substrings, so any title containing one of these words qualifies.
        if (key is Int &&
            (title.contains("Pokémon") || title.contains("boss") ||
                title.contains("Boss") || title.contains("Nesting"))
        ) {
            PinIcon(UIcons.pokemon(key), Modifier.size(32.dp))
        }
        // weight(1f) makes the label take the spare width, pushing the check mark to the row's
        // end.
        Text(label, Modifier.weight(1f).padding(start = 10.dp), color = Pal.ink)
        if (key in picked.value) Icon(Icons.Filled.Check, null, tint = Pal.accent)
    }
}
