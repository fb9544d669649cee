/*
 * Queries Diadem for gyms in the box, turns each into at most one pin through mapper.raid, and
 * drops non-gym-layer pins unless raids are shown.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchGymRaidPins(
    box: Diadem.Box,
    gymsOnly: Boolean,
    token: String,
    mapper: PinMapper,
    showRaids: Boolean,
): Collection<MapPin>
{
    // The same gymsOnly flag is also passed to mapper.raid below.
    val filter = if (gymsOnly) Diadem.gymPlainFilter else Diadem.raidFilter
    val gyms = Diadem.mapObjects("gym", box, filter, token)
    val pins = mutableListOf<MapPin>()
    gyms.forEach { g ->
        // Without raids shown, only plain gym pins are kept
        mapper.raid(g, gymsOnly)?.takeIf {
            showRaids || it.layer == MapLayer.GYMS
        }?.let { pins.add(it) }
    }
    return pins
}
