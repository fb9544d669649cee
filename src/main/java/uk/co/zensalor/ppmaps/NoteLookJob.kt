package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject

import uk.co.zensalor.ppmaps.net.Relay

// Reports the looked-at position to the relay; failures are ignored.
internal class NoteLookJob(
    private val token: String,
    private val lat: Double,
    private val lon: Double,
) {
    suspend fun run() {
        try {
            // The caller never sees a failure, and nothing is retried.
            Relay.post("looked", token, JsonObject().apply {
                addProperty("lat", lat)
                addProperty("lon", lon)
            })
        } catch (e: Throwable) {
        }
    }
}
