/*
 * Reloads the store after wait seconds; zero or negative waits become one second.
 */
package uk.co.zensalor.ppmaps

import kotlinx.coroutines.delay

internal class ScheduleHatchReloadJob(
    private val wait: Long,
    private val store: AppStore,
) {
    suspend fun run() {
        delay(wait.coerceAtLeast(1) * 1000)
        store.reload()
    }
}
