/*
 * Queries Diadem for tappables in the box with the fixed tappable filter and keeps each pin
 * mapper.tappable builds.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchTappablePins(
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val filter = Diadem.tappableFilter
    val tappables = Diadem.mapObjects("tappable", box, filter, token)
    val pins = mutableListOf<MapPin>()
    // Tappables mapped to null are skipped.
    tappables.forEach { t -> mapper.tappable(t)?.let(pins::add) }
    return pins
}
