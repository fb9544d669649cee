/*
 * Renders one preset row in a lazy list. Tapping the row applies the preset to both the store and
 * the local filter state, and a trailing icon button deletes the preset through the store. Each
 * row reads its preset from items by index.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.FilterPreset
import uk.co.zensalor.ppmaps.MapFilters

internal class PresetRow(
	private val items: List<*>,
	private val store: AppStore,
	private val filters: MutableState<MapFilters>,
) {
	@Composable operator fun invoke(scope: LazyItemScope, index: Int) {
		// The cast throws if the element at index is not a FilterPreset.
		val preset = items[index] as FilterPreset
		Row(
			Modifier.fillMaxWidth()
				.clickable(onClick = ApplyPresetAction(store, preset, filters))
				.padding(vertical = 8.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// weight(1f) gives the name the leftover width, which pushes the apply hint and the
			// delete button to the end.
			Text("🔖  ${preset.name}", color = Pal.ink, modifier = Modifier.weight(1f))
			Text("apply", color = Pal.ink.copy(alpha = 0.5f), fontSize = 12.sp)
			IconButton(
				onClick = DeletePresetAction(store, preset),
				content = { DeletePresetLabel(preset)() },
			)
		}
	}
}
