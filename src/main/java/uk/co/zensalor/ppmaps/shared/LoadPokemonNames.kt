package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonParser
import okhttp3.Request

/**
 * Fetches the English locale map (id-string → name) and hands it to [MiniDiadem.pokemonNames].
 * An unsuccessful response yields an empty map.
 */
suspend fun loadPokemonNames(): Map<String, String> {
    val req = Request.Builder()
        .url(System.getProperty("ppmaps.nearbyapp.locale.url") ?: "https://beta.nearbyapp.example/api/locale/en")
        .build()
    // use closes the response on both branches, including the early empty-map return.
    return MiniDiadem.http.newCall(req).execute().use { resp ->
        if (!resp.isSuccessful) {
            emptyMap()
        } else {
            val text: String = resp.body?.string() ?: ""
            val obj = JsonParser.parseString(text).asJsonObject
            // Values that are not JSON primitives map to an empty name instead of failing the
            // whole load.
            MiniDiadem.pokemonNames(
                obj.entrySet().associate { it.key to (if (it.value.isJsonPrimitive) it.value.asString else "") }
            )
        }
    }
}
