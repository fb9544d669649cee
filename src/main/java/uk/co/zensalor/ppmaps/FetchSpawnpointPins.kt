/*
 * Queries Diadem for spawnpoints in the box with the fixed spawnpoint filter and keeps each pin
 * mapper.spawnpoint builds.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchSpawnpointPins(
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val filter = Diadem.spawnpointFilter
    val spawns = Diadem.mapObjects("spawnpoint", box, filter, token)
    val pins = mutableListOf<MapPin>()
    // Spawnpoints mapped to null are skipped.
    spawns.forEach { s -> mapper.spawnpoint(s)?.let(pins::add) }
    return pins
}
