package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.MapFilters

// --- Filters sheet ----------------------------------------------------

internal class FiltersSheetDoneAction(
	private val store: AppStore,
	private val onDismiss: () -> Unit,
	private val filters: MutableState<MapFilters>,
) : (() -> Unit) { override fun invoke() = filtersSheetDone(store, onDismiss, filters) }
