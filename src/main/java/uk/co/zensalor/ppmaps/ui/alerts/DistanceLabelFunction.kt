/*
 * Wraps DistanceChoices.label as an Int-to-String function value, passing each argument straight
 * through.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal class DistanceLabelFunction(
    private val receiver: DistanceChoices
) : Function1<Int, String> {
   override fun invoke(p1: Int): String = receiver.label(p1)
}
