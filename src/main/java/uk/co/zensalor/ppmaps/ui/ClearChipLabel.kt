/*
 * Composable clear icon whose content description names the active filter's text, tinted with
 * Pal.ink at half alpha.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ClearChipLabel(
	private val active: Active,
) {
	@Composable operator fun invoke() =
		Icon(Icons.Default.Clear, contentDescription = "Clear ${active.text}", tint = Pal.ink.copy(alpha = 0.5f))
}
