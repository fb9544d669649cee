package uk.co.zensalor.ppmaps.ui.alerts

/** Deletes a tracking entry, then reloads the tracking list. */
internal suspend fun AlertsStore.deleteTracking(type: String, uid: Int) {
    // The list is reloaded from the server, not filtered locally; info is set only after the
    // reload returns.
    AlertsApi.request("tracking/$type/$uid", token, method = "DELETE")
    reloadTracking()
    info = "Alert deleted"
}
