/*
 * Queries Diadem for stations in the box with the fixed max battle filter and collects the pins
 * mapper.maxBattle returns.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchMaxBattlePins(
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val filter = Diadem.maxBattleFilter
    val stations = Diadem.mapObjects("station", box, filter, token)
    val pins = mutableListOf<MapPin>()
    // Stations mapped to null are skipped.
    stations.forEach { s -> mapper.maxBattle(s)?.let(pins::add) }
    return pins
}
