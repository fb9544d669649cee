/*
 * Draws one row of the active-filters list: a dot in the layer's colour, the filter's label and a
 * clear button. An ActiveRow is built once per list of actives and called by the lazy list with
 * each row's index, so the list it holds must match the one the lazy list counts.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import uk.co.zensalor.ppmaps.MapFilters

/**
 * Row for one active filter; every entry in items must be an Active.
 */
internal class ActiveRow(
	private val items: List<*>,
	private val filters: MutableState<MapFilters>,
) {
	@Composable operator fun invoke(scope: LazyItemScope, index: Int) {
		// Throws ClassCastException if the item at this index is not an Active.
		val active = items[index] as Active
		Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
			// 10dp dot in the colour of the filter's layer.
			Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(active.layer.color))
			// Weight takes the spare width so the clear button stays at the end; long labels wrap
			// to two lines.
			Text(active.text, color = Pal.ink, modifier = Modifier.weight(1f).padding(start = 10.dp), maxLines = 2)
			// The clear button's action gets this row's Active and the sheet's shared filters
			// state, and its content is the composable that ClearChipLabel returns for the row.
			IconButton(
				onClick = ClearChipAction(active, filters),
				content = { ClearChipLabel(active)() },
			)
		}
	}
}
