/*
 * One device's reading: connection, worker count and free memory.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class DeviceSample(
    val id: String,
    val connected: Boolean,
    val workers: Int,
    val memoryFree: Int,
)
