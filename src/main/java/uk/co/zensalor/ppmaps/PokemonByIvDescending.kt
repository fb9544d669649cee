/*
 * Orders Pokémon JSON objects by their iv value, read through the dbl helper, from highest to
 * lowest.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject
import uk.co.zensalor.ppmaps.net.dbl

/** The Pokémon's IV percentage, or null when it is not known. */
internal fun JsonObject.iv(): Double? = dbl("iv")

/**
 * compareValues counts null as smallest, so with the swapped arguments Pokémon without an iv sort
 * last.
 */
class PokemonByIvDescending : Comparator<JsonObject>
{
    /**
     * Arguments are swapped so that the higher iv sorts first.
     */
    override fun compare(
        a: JsonObject,
        b: JsonObject,
    ) = compareValues(b.iv(), a.iv())
}
