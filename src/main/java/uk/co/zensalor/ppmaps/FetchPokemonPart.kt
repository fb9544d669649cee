package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject

import uk.co.zensalor.ppmaps.net.Diadem

// Fetches one quadrant of a capped block.
internal class FetchPokemonPart(
    private val box: Diadem.Box,
    private val filter: JsonObject,
    private val token: String,
) {
    /**
     * Returns the page and its capped flag as is; a part is never split further.
     */
    suspend fun run() = Diadem.mapObjectsPage("pokemon", box, filter, token)
}
