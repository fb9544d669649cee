package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject

class PokemonByDescending<T> : Comparator<JsonObject>
{
    /**
     * Arguments are swapped so that the higher iv sorts first.
     */
    override fun compare(
        a: JsonObject,
        b: JsonObject,
    ) = compareValues(b.iv(), a.iv())
}
