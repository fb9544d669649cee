package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.runtime.MutableState
import unnamed.CurrentPosition

internal suspend fun loadCurrentSpot(alerts: AlertsStore, spotName: MutableState<String>, newSpot: MutableState<CurrentPosition?>) {
    // With no position, both states keep their old values; otherwise the name is cleared before
    // the spot is set.
    alerts.currentPosition()?.let { pos ->
        spotName.value = ""
        newSpot.value = pos
    }
}
