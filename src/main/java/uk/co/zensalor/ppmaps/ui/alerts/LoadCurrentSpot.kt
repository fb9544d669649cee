/*
 * Copies the store's current position into the new-spot state and clears the spot name; a null
 * position leaves both states untouched.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.runtime.MutableState

internal suspend fun loadCurrentSpot(alerts: AlertsStore, spotName: MutableState<String>, newSpot: MutableState<Pair<Double, Double>?>) {
    alerts.currentPosition()?.let { pos ->
        spotName.value = ""
        newSpot.value = pos
    }
}
