/*
 * Labels an end hour by passing the number unchanged to hour.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal object EndHourLabel : (Int) -> String {
    override fun invoke(p1: Int): String = hour(p1)
}
