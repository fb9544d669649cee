/*
 * Fleet snapshot at time ts: worker and device counts plus per-device samples.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class FleetSample(
    val ts: Double,
    val active: Int,
    val expected: Int,
    val online: Int,
    val total: Int,
    val devices: List<DeviceSample>,
)
