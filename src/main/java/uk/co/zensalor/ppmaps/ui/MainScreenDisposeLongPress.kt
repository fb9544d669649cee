/*
 * When the effect leaves composition, this removes the map controller's long-press handler.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.DisposableEffectResult

internal class MainScreenDisposeLongPress(
    private val controller: MapController,
) : DisposableEffectResult {
    override fun dispose() {
        controller.onLongPress = null
    }
}
