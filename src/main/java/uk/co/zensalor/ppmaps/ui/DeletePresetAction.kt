/*
 * Click handler that asks the store to delete this preset by its id.
 */
package uk.co.zensalor.ppmaps.ui

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.FilterPreset

internal class DeletePresetAction(
	private val store: AppStore,
	private val preset: FilterPreset,
) : (() -> Unit) { override fun invoke() { store.deletePreset(preset.id) } }
