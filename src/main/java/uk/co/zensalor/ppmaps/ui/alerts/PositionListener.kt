/*
 * Hands a received location to the waiting coroutine as a latitude, longitude pair.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import android.location.Location
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PositionListener(
    private val cont: CancellableContinuation<Pair<Double, Double>?>,
) : Function1<Location?, Unit> {
    override fun invoke(loc: Location?) {
        // A null location resumes with null.
        if (cont.isActive) cont.resume(loc?.let { Pair(it.latitude, it.longitude) })
    }
}
