/*
 * Suspends while the store loads its alert history, and returns no result itself.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal suspend fun loadHistoryState(alerts: AlertsStore) {
	alerts.loadHistory()
}
