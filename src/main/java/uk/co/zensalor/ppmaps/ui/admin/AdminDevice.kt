/*
 * Holds one device's admin data; fields the device may not report are nullable.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminDevice(
    val id: String,
    val origin: String?,
    val version: String?,
    val connected: Boolean,
    val enabled: Boolean,
    val workers: Int?,
    val workersInUse: Int?,
    val lastSeen: Double?,
    val memoryFree: Int?,
)
