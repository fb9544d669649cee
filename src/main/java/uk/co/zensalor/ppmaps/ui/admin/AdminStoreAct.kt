/*
 * Posts an admin action with the store token, shows the done message, then refreshes.
 */
package uk.co.zensalor.ppmaps.ui.admin

import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.net.Relay

internal suspend fun AdminStore.runAction(
    path: String,
    type: String,
    body: JsonObject,
    done: String,
    after: (suspend () -> Unit)?,
    key: String,
) {
    try {
        Relay.post(path, store.token, body)
        message = done
        error = null
        errorSource = null
        delay(1_000)
        refresh()
        after?.invoke()
    } catch (e: CancellationException) {
        // Rethrown so cancellation skips the failure report and message clearing.
        throw e
    } catch (e: Exception) {
        failed("action", fail(e))
        message = null
    } finally {
        // Runs on every exit path, so key always leaves busy.
        busy -= key
    }
}
