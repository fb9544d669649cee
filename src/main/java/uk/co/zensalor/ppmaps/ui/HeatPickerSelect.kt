/*
 * Click handler that shows the chosen pokemon's heat map, then closes the picker.
 */
package uk.co.zensalor.ppmaps.ui

import uk.co.zensalor.ppmaps.AppStore

internal class HeatPickerSelect(
    private val store: AppStore,
    private val id: Int,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        store.showHeat(id)
        onDismiss()
    }
}
