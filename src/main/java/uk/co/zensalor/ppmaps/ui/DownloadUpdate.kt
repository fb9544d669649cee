/*
 * Downloads the release, writing progress into the shared update state, then installs the file;
 * any exception stops the download and puts its message into the state.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun downloadUpdate(st: UpdateState, context: Context, updateState: MutableState<UpdateState?>) =
    try {
        updateState.value = st.copy(progress = 0f, message = null)
        val apk = Updater.download(context, st.release) { p -> updateState.value = updateState.value?.copy(progress = p) }
        updateState.value = updateState.value?.copy(ready = apk)
        Updater.install(context, apk)
    } catch (t: Exception) {
        // Progress goes back to null, its value before a download starts.
        updateState.value = updateState.value?.copy(progress = null, message = t.message ?: "The update didn't download.")
    }
