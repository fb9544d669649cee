/*
 * Holds one scan point; ScanState counts spots marked done for progress.
 */
package uk.co.zensalor.ppmaps.ui

data class ScoutSpot(
    val lat: Double,
    val lon: Double,
    val done: Boolean = false,
    val seen: Int? = null,
)
