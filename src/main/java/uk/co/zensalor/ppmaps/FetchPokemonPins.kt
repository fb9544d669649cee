/*
 * Loads Pokemon in the box through the store, using its Diadem Pokemon filters, and maps them to
 * pins.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.net.Diadem

suspend fun fetchPokemonPins(
    store: AppStore,
    box: Diadem.Box,
    token: String,
    mapper: PinMapper,
): Collection<MapPin>
{
    val common = store.filters.diademPokemon()
    val pokemon = store.fetchPokemon(box, common, token)
    val pins = mutableListOf<MapPin>()
    // The mapper receives the whole fetched result in one call.
    pins += mapper.pokemon(pokemon)
    return pins
}
