/*
 * Tap handler for a scan-area row: invoke passes the controller and area to flyToArea, and only
 * after that returns does it call onDismiss.
 */
package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.MapController

//  Scan area tap → fly + dismiss.
internal class SearchSheetAreaFly(
    private val controller: MapController,
    private val area: Diadem.ScanArea,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        flyToArea(controller, area)
        onDismiss()
    }
}
