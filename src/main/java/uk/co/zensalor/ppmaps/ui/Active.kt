package uk.co.zensalor.ppmaps.ui

import uk.co.zensalor.ppmaps.MapFilters
import uk.co.zensalor.ppmaps.model.MapLayer

/** An active map selection: its id, layer, display text and a callback that
 *  clears it. */
internal data class Active(val id: String, val layer: MapLayer, val text: String, val clear: (MapFilters) -> MapFilters)
