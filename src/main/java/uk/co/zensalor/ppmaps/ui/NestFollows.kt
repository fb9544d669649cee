/*
 * Holds the followed nest ids as Compose state: load fills them from the relay and set patches
 * them after each post.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.JsonObject
import uk.co.zensalor.ppmaps.net.Relay

// Ids of the nests the user follows.
object NestFollows {
    /**
     * Last user fetched, set only after a parsed reply, so a failed load is retried on the next
     * call.
     */
    private var loadedFor: String? = null
    var ids: Set<Long> by mutableStateOf(emptySet())
        private set

    // Fetched once per user; a failed request leaves the current ids alone.
    suspend fun load(user: String?) {
        if (user == null || user == loadedFor) return
        val json =
            runCatching { Relay.get("nests/follows", user) as JsonObject }
                .getOrElse { return }
        ids =
            json.getAsJsonArray("follows")
                ?.mapNotNull { it.asJsonObject.get("nestId")?.asLong }
                ?.toSet()
                .orEmpty()
        loadedFor = user
    }

    suspend fun set(
        nestId: Long,
        on: Boolean,
        user: String?,
    ) {
        val body =
            JsonObject().apply {
                addProperty("nest_id", nestId)
                addProperty("on", on)
            }
        Relay.post("nests/follow", user, body)
        // Applied only after the post returns; if it throws, ids keep their old value.
        ids = if (on) ids + nestId else ids - nestId
    }
}
