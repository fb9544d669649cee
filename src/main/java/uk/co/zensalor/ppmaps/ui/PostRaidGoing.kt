package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import uk.co.zensalor.ppmaps.net.Relay

/** Toggle the user's "going" flag for a raid on the relay, then reload the
 *  attendance list and clear the busy flag. Errors from the post are ignored. */
internal suspend fun postRaidGoing(
    token: String, key: String, ends: Long, me: Boolean,
    people: MutableState<Map<String, List<String>>>,
    busy: MutableState<Boolean>,
) {
    try {
        // Sends the opposite of me, so me must hold the current flag.
        Relay.post("going", token, JsonObject().apply {
            addProperty("raid", key); addProperty("ends", ends); addProperty("going", !me)
        })
    } catch (_: Throwable) {}
    // Reloads even after a failed post, because the catch swallows every Throwable.
    loadRaidGoing(key, token, people)
    busy.value = false
}
