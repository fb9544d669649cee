/*
 * Suspends while handing a spot's name and coordinates to AlertsStore.addSpot.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal suspend fun addSpotAction(alerts: AlertsStore, name: String, lat: Double, lon: Double) {
    alerts.addSpot(name, lat, lon)
}
