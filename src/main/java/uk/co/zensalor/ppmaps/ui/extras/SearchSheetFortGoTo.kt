/*
 * Tap handler for a fort row: invoke forwards the fort's lat, lon, name and fortKey, with the
 * controller, store and onDismiss, to goTo.
 */
package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.ui.MapController

//  Fort row tap → go-to.
internal class SearchSheetFortGoTo(
    private val fort: Fort,
    private val controller: MapController,
    private val store: AppStore,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        goTo(controller, store, onDismiss, fort.lat, fort.lon, fort.name, fort.fortKey)
    }
}
