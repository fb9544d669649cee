/*
 * Queries Diadem for routes in the box with the fixed route filter and keeps each pin mapper.route
 * builds.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchRoutePins(
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val filter = Diadem.routeFilter
    val routes = Diadem.mapObjects("route", box, filter, token)
    val pins = mutableListOf<MapPin>()
    // Routes mapped to null are skipped.
    routes.forEach { r -> mapper.route(r)?.let(pins::add) }
    return pins
}
