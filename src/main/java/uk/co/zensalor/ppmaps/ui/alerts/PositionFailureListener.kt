/*
 * Turns a failed location task into a null position for the waiting coroutine.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PositionFailureListener(
    private val cont: CancellableContinuation<Pair<Double, Double>?>,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Skipped once cancelled or already resumed.
        if (cont.isActive) cont.resume(null)
    }
}
