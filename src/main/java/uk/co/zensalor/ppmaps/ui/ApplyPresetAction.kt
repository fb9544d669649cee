/*
 * Click handler that applies the preset through the store and also sets the local filters state to
 * the preset's filters.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.FilterPreset
import uk.co.zensalor.ppmaps.MapFilters

internal class ApplyPresetAction(
	private val store: AppStore,
	private val preset: FilterPreset,
	private val filters: MutableState<MapFilters>,
) : (() -> Unit) {
	override fun invoke() {
		store.applyPreset(preset)
		filters.value = preset.filters // also reflect locally at once
	}
}
