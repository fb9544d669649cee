/*
 * Suspends while calling the alerts store's sendTest, returning nothing from it.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal suspend fun sendTestAlert(alerts: AlertsStore) {
    alerts.sendTest()
}
