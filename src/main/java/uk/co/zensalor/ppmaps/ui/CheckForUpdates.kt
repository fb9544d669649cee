package uk.co.zensalor.ppmaps.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Checks for a newer release; shows the update dialog, or says we're current. */
internal suspend fun checkForUpdates(context: Context, updateState: MutableState<UpdateState?>) {
    val rel = Updater.check(context)
    // A non-null release opens the update dialog; otherwise a toast names the installed version.
    if (rel != null) updateState.value = UpdateState(rel)
    else Toast.makeText(context, "You're on the latest version (${Updater.installedName(context)}).", Toast.LENGTH_SHORT).show()
}
