/*
 * Grouped error entry: count, last text and level string.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class ErrorGroup(
    val count: Int,
    val last: String,
    val level: String,
)
