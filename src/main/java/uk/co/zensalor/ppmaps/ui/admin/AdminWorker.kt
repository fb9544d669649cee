/*
 * Worker row of nullable fields: name, device, mode, status, last data, route progress.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminWorker(
    val name: String?,
    val device: String?,
    val mode: String?,
    val status: String?,
    val lastData: Double?,
    val routePos: Int?,
    val routeTotal: Int?,
)
