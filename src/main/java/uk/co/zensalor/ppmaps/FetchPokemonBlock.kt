package uk.co.zensalor.ppmaps

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

import uk.co.zensalor.ppmaps.net.Diadem

// Fetches one block of wild pokémon. When the page comes back capped, the block is
// split into quarters that are fetched in parallel; their rows are merged, ordered
// by IV total (highest first) and cut to 3000.
internal class FetchPokemonBlock(
    private val box: Diadem.Box,
    private val filter: JsonObject,
    private val token: String,
    private val store: AppStore,
) {
    suspend fun run(scope: CoroutineScope): List<JsonObject> {
        val (page, capped) = Diadem.mapObjectsPage("pokemon", box, filter, token)
        if (!capped) {
            store.pokemonCapped = false
            return page
        }
        // Midpoints split the box into four quarters that share edges; e.g. lat 50 to 52 gives
        // midLat 51.
        val midLat = (box.minLat + box.maxLat) / 2
        val midLon = (box.minLon + box.maxLon) / 2
        val quarters = listOf(
            Diadem.Box(box.minLat, midLat, box.minLon, midLon),
            Diadem.Box(box.minLat, midLat, midLon, box.maxLon),
            Diadem.Box(midLat, box.maxLat, box.minLon, midLon),
            Diadem.Box(midLat, box.maxLat, midLon, box.maxLon),
        )
        // All four quarters run at once in the caller's scope, and awaitAll fails if any of them
        // fails.
        val pages = quarters
            .map { quarter -> scope.async { FetchPokemonPart(quarter, filter, token).run() } }
            .awaitAll()
        // The flag stays set when any quarter is still capped, since rows may still be missing
        // there.
        store.pokemonCapped = pages.any { (_, partCapped) -> partCapped }
        // Rows with a missing IV score -1, so they sort after every complete row.
        val merged = pages.flatMap { (part, _) -> part }.sortedByDescending { ivTotal(it) }
        return merged.take(3000)
    }

    companion object {
        // Sum of the three IVs, or -1 when any of them is missing or not a primitive.
        private fun ivTotal(o: JsonObject): Int =
            listOf("atk_iv", "def_iv", "sta_iv")
                .map { name -> o.get(name)?.takeIf(JsonElement::isJsonPrimitive)?.asInt ?: return -1 }
                .sum()
    }
}
