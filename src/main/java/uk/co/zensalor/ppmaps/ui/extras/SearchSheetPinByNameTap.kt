/*
 * Acts as the click handler for a pin row found by name: a function object that holds a store,
 * controller, pin and dismiss callback and passes them to pinTapped on each call.
 */
package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.MapController

//  Pin row tap → pinTapped.
internal class SearchSheetPinByNameTap(
    private val store: AppStore,
    private val controller: MapController,
    private val pin: MapPin,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Performs the same action as SearchSheetPinByPlaceTap, passing the pin and onDismiss to
     * pinTapped.
     */
    override operator fun invoke() {
        // Each tap uses the values captured at construction, so a handler kept by remember acts on
        // the store, controller and pin it was built with.
        pinTapped(store, controller, pin, onDismiss)
    }
}
