/*
 * Tap handler for a search result: invoke passes points[0] and points[1] as coordinates to goTo,
 * along with name, key, controller, store and onDismiss, so points needs at least two values.
 */
package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.ui.MapController

//  Search point tap → go-to.
internal class SearchSheetPointGoTo(
    private val points: List<Double>,
    private val name: String,
    private val key: String,
    private val controller: MapController,
    private val store: AppStore,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        goTo(controller, store, onDismiss, points[0], points[1], name, key)
    }
}
