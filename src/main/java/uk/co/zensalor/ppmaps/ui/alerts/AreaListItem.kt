/*
 * Draws one area of a lazy list as a check row, ticked when the form's selected area names include
 * this area's name, with the area's group as subtitle.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.AreaListItem(form: AlertForm, items: List<AlertsApi.Area>, index: Int) {
    // The index must lie inside items, or this lookup throws.
    val area = items[index]
    val title = area.name
    // An empty group is shown as no subtitle.
    val groupVal = area.group.ifEmpty { null }
    val selected = form.areas.contains(area.name)

    // Keyed on form and area, so recomposition keeps one toggle per pair and rebuilds it only when
    // either changes.
    val onSelect = remember(form, area) {
        AreaToggle(form, area)
    }

    CheckRow(
        title,
        groupVal,
        selected,
        onSelect,
    )
}
