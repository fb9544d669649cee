/*
 * Wraps RaidLevel.name as an Int-to-String function value, passing each argument straight through.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal class RaidLevelNameFunction(
    private val receiver: RaidLevel
) : Function1<Int, String> {
   override fun invoke(p1: Int): String = receiver.name(p1)
}
