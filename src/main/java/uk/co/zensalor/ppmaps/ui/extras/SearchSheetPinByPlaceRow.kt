/*
 * Draws one pin row of a lazy list whose entries are typed Any?. invoke casts the entry at an
 * index to MapPin and works out the distance text from the from position. It remembers a
 * SearchSheetPinByPlaceTap handler for the pin. PinRow then receives the pin, the distance and the
 * handler.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.MapController
import androidx.compose.foundation.lazy.LazyItemScope

/** Lazy items content: one pin row with its distance and tap handler. */
class SearchSheetPinByPlaceRow(
    private val items: List<Any?>,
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
        itemScope: LazyItemScope,
        index: Int
    ) {
        // itemScope becomes the receiver of the block, with the row built inside it.
        itemScope.apply {
            // The cast fails unless every entry in items is a MapPin.
            val pin = items[index] as MapPin
            // Recomputed on every composition and may be null.
            val dist = distText(from, pin.lat, pin.lon)
            // Keyed on all four inputs, so a new handler is built only when one of them changes.
            val onTap = remember(store, controller, pin, onDismiss) {
                // The handler never gets from, so moving the from position changes only the
                // distance text.
                SearchSheetPinByPlaceTap(store, controller, pin, onDismiss)
            }
            // PinRow receives the distance even when distText gives null.
            PinRow(pin, dist, onTap)
        }
    }
}
