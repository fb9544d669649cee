/*
 * Acts as the click handler for a pin row found by place: a function object that holds a store,
 * controller, pin and dismiss callback.
 */
package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.MapController

/**
 * Pin tap handler that SearchSheetPinByPlaceRow builds for each lazy-list pin row.
 */
internal class SearchSheetPinByPlaceTap(
    private val store: AppStore,
    private val controller: MapController,
    private val pin: MapPin,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * The call runs on each tap with the values captured when the handler was built.
     */
    override operator fun invoke() {
        // pinTapped is the same call SearchSheetPinByNameTap makes, so both pin rows act alike on
        // tap.
        pinTapped(store, controller, pin, onDismiss)
    }
}
