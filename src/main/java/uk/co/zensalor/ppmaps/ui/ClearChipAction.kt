package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState
import uk.co.zensalor.ppmaps.MapFilters

/** Active-filter row: replaces the filters with what [active] clears them to. */
internal class ClearChipAction(
	private val active: Active,
	private val filters: MutableState<MapFilters>,
) : (() -> Unit) { override fun invoke() { filters.value = active.clear(filters.value) } }
