/*
 * Draws one checkbox row in a picker list. The row is checked when its id is in the current
 * selection, and its toggle handler is rebuilt whenever the route, the selection or the id
 * changes.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.PickRowItem(item: Pair<Int, String>, selected: Set<Int>, route: PickRoute) {
    val id: Int = item.first
    val label: String = item.second
    val on: Boolean = selected.contains(id)
    // Selected is a remember key, so each toggle builds its next set from the current selection.
    CheckRow(label, null, on, remember(route, selected, id) { PickSetToggle(route, selected, id) })
}
