/*
 * Composable delete icon for a preset row; its content description includes the preset name, and
 * its tint is Pal.ink at 40% alpha.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import uk.co.zensalor.ppmaps.FilterPreset

internal class DeletePresetLabel(
	private val preset: FilterPreset,
) {
	@Composable operator fun invoke() =
		Icon(Icons.Default.Delete, contentDescription = "Delete ${preset.name}", tint = Pal.ink.copy(alpha = 0.4f))
}
