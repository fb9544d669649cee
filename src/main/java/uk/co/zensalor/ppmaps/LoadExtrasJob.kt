package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject

import java.util.concurrent.CancellationException

import uk.co.zensalor.ppmaps.model.ShinyInfo
import uk.co.zensalor.ppmaps.net.Relay

// Fetches the shiny table for the store and records when that happened. On a
// failure the timestamp is backdated so the next attempt comes sooner.
internal class LoadExtrasJob(
    private val token: String,
    private val store: AppStore,
) {
    suspend fun run() {
        try {
            val shiny = Relay.get("shiny", token) as? JsonObject
            if (shiny != null) {
                store.shiny = ShinyInfo.parse(shiny)
                store.shinyAt = System.currentTimeMillis()
            } else {
                // Backdated so the next attempt comes sooner.
                store.shinyAt = System.currentTimeMillis() - 3_540_000L
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being recorded as a
            // failed fetch.
            throw e
        } catch (e: Exception) {
            // Same backdating as an empty reply; 3_540_000 ms is 59 minutes.
            store.shinyAt = System.currentTimeMillis() - 3_540_000L
        } finally {
            // Cleared on every exit, cancellation included.
            store.shinyJob = null
        }
    }
}
