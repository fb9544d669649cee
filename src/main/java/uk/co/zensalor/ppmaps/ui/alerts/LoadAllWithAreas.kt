/*
 * Loads tracking settings, saved spots and alert areas in parallel and writes them into the store.
 * Tracking and spots are required. Areas can fail on their own, which keeps the previous areas and
 * records an error message instead.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// -- read operations ---------------------------------------------------------

internal suspend fun AlertsStore.loadAllWithAreas() = coroutineScope {
    // Fire all three requests concurrently.
    val trackingReply = async { AlertsApi.request("tracking", token) }
    val me = async { AlertsApi.request("me", token) }
    // Only the areas request is wrapped, so its failure becomes areasError, while a failure in
    // tracking or me cancels the other requests and propagates.
    val areasReply = async { runCatching { AlertsApi.areas(AlertsApi.request("areas", token)) } }
    // Tracking is awaited first, so if it fails, spots and areas are never written, even when
    // their replies have already arrived.
    tracking = AlertsApi.Tracking.from(trackingReply.await())
    // spots is replaced wholesale, so locally held spots that the reply lacks disappear.
    spots = AlertsApi.spots(me.await())
    val areasResult = areasReply.await()
        // A successful load clears any earlier areas error.
        areasResult.onSuccess {
            areas = it
            areasError = null
        }
    // On failure areas is left untouched, so the sheet can still show the last loaded areas next
    // to the message.
    areasResult.onFailure { areasError = "Couldn't load areas: ${it.message}" }
    // The areas outcome is returned so callers can check it.
    areasResult
}
