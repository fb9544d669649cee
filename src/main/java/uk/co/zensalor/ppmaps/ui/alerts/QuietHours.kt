/*
 * Holds quiet-hours settings, off by default, with default hours 23 to 7.
 */
package uk.co.zensalor.ppmaps.ui.alerts

data class QuietHours(
    val on: Boolean = false,
    val startHour: Int = 23,
    val endHour: Int = 7,
    val allowHundos: Boolean = true,
)
