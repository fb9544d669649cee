/*
 * Draws one pin row of a lazy list. invoke takes the MapPin at an index and works out its distance
 * text from the from position. It remembers a SearchSheetPinByNameTap handler for the pin. PinRow
 * then receives the pin, the distance and the handler. The handler never sees from; only the
 * distance text does.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.MapController

/**
 * Renders the pin at a lazy list index with its distance from from.
 */
class SearchSheetPinByNameRow(
    private val items: List<MapPin>,
    private val store: AppStore,
    private val controller: MapController,
    private val onDismiss: () -> Unit,
    private val from: Pair<Double, Double>
) {
    /**
     * This runs in composition because of remember; index must lie within items.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The pin's own lat and lon are paired with from, so a change to from alone changes the
        // distance but not the handler.
        val item = items[index]
        // Recomputed on every recomposition, because it is not wrapped in remember.
        val dist = distText(from, item.lat, item.lon)
        // The handler is rebuilt only when a key changes; from is not used by it.
        val onClick = remember(
            store,
            controller,
            item,
            onDismiss
        ) {
            // SearchSheetPinByNameTap takes the store before the controller, the same order as
            // this class's constructor.
            SearchSheetPinByNameTap(
                store,
                controller,
                item,
                onDismiss
            )
        }
        // PinRow gets the pin, the distance and the handler directly; unlike the card rows, it
        // gets no content lambda.
        PinRow(item, dist, onClick)
    }
}
