/*
 * Queries Diadem for nests in the box with the fixed nest filter and keeps each pin mapper.nest
 * builds.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchNestPins(
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val filter = Diadem.nestFilter
    val nests = Diadem.mapObjects("nest", box, filter, token)
    val pins = mutableListOf<MapPin>()
    // Nests mapped to null are skipped.
    nests.forEach { n -> mapper.nest(n)?.let(pins::add) }
    return pins
}
