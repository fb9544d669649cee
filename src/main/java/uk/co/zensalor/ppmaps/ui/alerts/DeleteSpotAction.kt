/*
 * Suspends while asking the alerts store to delete the spot with this name.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal suspend fun deleteSpotAction(alerts: AlertsStore, spotName: String) {
    alerts.deleteSpot(spotName)
}
