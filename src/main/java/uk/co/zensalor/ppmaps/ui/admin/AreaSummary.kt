/*
 * Area counts; line shows hourly mons and IV percent, dividing by at least one and capping at 100.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AreaSummary(
    val mons: Int,
    val iv: Int,
    val verified: Int,
    val unverified: Int,
) {
    val line get() = "${grouped(mons)}/h · ${minOf(100, iv * 100 / maxOf(mons, 1))}% IV"
}
