/*
 * Builds one Diadem pokestop filter from five display flags, fetches the stops in the box, and
 * gathers every pin the mapper makes for each stop.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchStopPins(
    box: Diadem.Box,
    showQuests: Boolean,
    showLures: Boolean,
    showInvasions: Boolean,
    showUnscanned: Boolean,
    showGifts: Boolean,
    token: String,
    mapper: PinMapper,
): List<MapPin>
{
    val filter = Diadem.pokestopFilter(
        showQuests, showLures, showInvasions,
        showUnscanned, showGifts
    )
    val stops = Diadem.mapObjects("pokestop", box, filter, token)
    val stopPins = mutableListOf<MapPin>()
    // A stop can yield any number of pins, and the mapper gets the same flags that built the
    // server filter.
    stops.forEach { s ->
        stopPins.addAll(
            mapper.stopPins(
                s, showQuests, showLures,
                showInvasions, showUnscanned, showGifts
            )
        )
    }
    return stopPins
}
