/*
 * Waits four seconds, then clears the store's map notice.
 */
package uk.co.zensalor.ppmaps.ui

import kotlinx.coroutines.delay
import uk.co.zensalor.ppmaps.AppStore

internal suspend fun clearMapNoticeAfterDelay(store: AppStore) {
    delay(4000)
    store.mapNotice = null
}
