/*
 * Value holder pairing a list of AdminArea entries with a list of AdminDevice entries.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminOverview(
    val areas: List<AdminArea>,
    val devices: List<AdminDevice>,
)
