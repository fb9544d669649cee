package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Network access shared by the apps: nearby pokemon and raids, watch lists,
 * pokemon names and icons.
 */
object MiniDiadem {
    val BASE = System.getProperty("ppmaps.minidiadem.base") ?: "https://api.service.example"

    /** Upstream icon sets, tried in order. */
    val ICON_BASES = listOf(
        System.getProperty("ppmaps.uicons.shuffle") ?: "https://raw.githubusercontent.com/example-user/PkmnShuffleMap/master/UICONS/",
        System.getProperty("ppmaps.uicons.wwm") ?: "https://raw.githubusercontent.com/WatWowMap/wwm-uicons/main/",
    )

    internal val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val JSON = "application/json".toMediaType()

    data class Result(val pokemon: List<NearbyItem>, val raids: List<NearbyItem>)

    /** A failed call, carrying the HTTP status; 401 means the sign-in expired. */
    class Failure(message: String, val code: Int) : Exception(message)

    data class WatchLists(
        val pokemon: List<NearbyItem> = emptyList(),
        val raids: List<NearbyItem> = emptyList(),
        val quests: List<NearbyItem> = emptyList(),
        val rocket: List<NearbyItem> = emptyList(),
        val maxBattles: List<NearbyItem> = emptyList(),
    ) {
        // True only when all five categories are empty.
        fun isEmpty(): Boolean =
            pokemon.isEmpty() && raids.isEmpty() && quests.isEmpty() && rocket.isEmpty() && maxBattles.isEmpty()
    }

    /** The primitive at `key` as a double, or null if missing or not numeric. */
    internal fun dbl(obj: JsonObject, key: String): Double? =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.let { element -> runCatching { element.asDouble }.getOrNull() }

    /**
     * Truncates toward zero, so 25.9 becomes 25.
     */
    internal fun int(obj: JsonObject, key: String): Int? = dbl(obj, key)?.toInt()

    internal fun str(obj: JsonObject, key: String): String? =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /** POSTs `box` with `filter` added to the endpoint for `type` and returns the objects under "data". */
    internal suspend fun fetch(type: String, box: JsonObject, filter: JsonObject, token: String?): List<JsonObject> =
        withContext(Dispatchers.IO) {
            // Copies the box so each request adds its own "filter"; nearby and watch share one box
            // across parallel jobs, and writing into it would change what the other requests send.
            val body = box.deepCopy().apply { add("filter", filter) }.toString()
            val request = Request.Builder()
                .url("$BASE/api/$type")
                .post(body.toRequestBody(JSON))
                .apply { token?.let { header("Authorization", "Bearer $it") } }
                .header("Accept", "application/json")
                .build()
            // use closes the response even when the status check throws.
            http.newCall(request).execute().use { resp ->
                if (resp.code != 200) throw Failure(
                    if (resp.code == 401) "Sign in again in PP Maps" else "Couldn't reach PP Maps",
                    resp.code,
                )
                val text = resp.body?.string()
                // A missing or non-array "data" yields an empty list, and non-object entries are
                // skipped.
                val data = JsonParser.parseString(text ?: "").asJsonObject.get("data")
                (data as? JsonArray)?.filterIsInstance<JsonObject>() ?: emptyList()
            }
        }

    /** Fetch nearby pokemon and/or raids around (`lat`, `lon`) in parallel. */
    suspend fun nearby(
        token: String,
        lat: Double,
        lon: Double,
        names: Map<String, String>,
        radius: Double = 0.02,
        pokemon: Boolean = true,
        raids: Boolean = true,
    ): Result = uk.co.zensalor.ppmaps.shared.nearby(lat, radius, lon, pokemon, token, raids, names)

    /** Fetch only raids (`raids`) or only pokemon, retrying once after two seconds
     *  unless the sign-in expired. */
    suspend fun nearby(
        raids: Boolean,
        token: String,
        lat: Double,
        lon: Double,
        names: Map<String, String>,
        radius: Double = 0.02,
    ): List<NearbyItem> {
        suspend fun once(): List<NearbyItem> {
            // Positional flags: pokemon is !raids and raids is raids, so exactly one category is
            // requested.
            val result = nearby(token, lat, lon, names, radius, !raids, raids)
            return if (raids) result.raids else result.pokemon
        }
        // At most two attempts; a second failure propagates. Other exceptions, such as a parse
        // error, are not retried.
        return try {
            once()
        } catch (e: Failure) {
            // An expired sign-in fails the same way again, so it is rethrown without waiting.
            if (e.code == 401) throw e
            delay(2_000)
            once()
        } catch (e: IOException) {
            delay(2_000)
            once()
        }
    }

    /** Fetch the categories enabled in `prefs` around (`lat`, `lon`) in parallel. */
    suspend fun watch(
        token: String,
        lat: Double,
        lon: Double,
        prefs: WatchPrefs,
        names: Map<String, String>,
        itemNames: Map<String, String>,
        gruntNames: Map<String, String>,
        radius: Double = 0.015,
    ): WatchLists = coroutineScope {
        WatchQuery(prefs, lat, radius, lon, token, names, itemNames, gruntNames)(this)
    }

    /** Fetch an item's icon from the first upstream set that has it. */
    suspend fun icon(item: NearbyItem, px: Int): ByteArray? = withContext(Dispatchers.IO) {
        // A base that answers non-200 or fails with IOException is skipped; null when no base has
        // the icon.
        item.iconUrls.firstNotNullOfOrNull { url ->
            val request = Request.Builder().url(url).build()
            try {
                http.newCall(request).execute().use { resp -> if (resp.code == 200) resp.body?.bytes() else null }
            } catch (e: IOException) {
                null
            }
        }
    }

    /** Fetch the translation strings and keep the pokemon names. */
    suspend fun pokemonNames(): Map<String, String> = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$BASE/api/locale")
            .header("Accept", "application/json")
            .build()
        http.newCall(request).execute().use { resp ->
            if (resp.code != 200) throw Failure("Couldn't reach PP Maps", resp.code)
            val json = JsonParser.parseString(resp.body?.string() ?: "").asJsonObject
            // Only primitive values are kept, so nested objects in the locale are ignored.
            pokemonNames(json.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString })
        }
    }

    /** Keeps entries keyed by a pokemon number, either plain or as "poke_<number>". */
    fun pokemonNames(strings: Map<String, String>): Map<String, String> = buildMap {
        for ((key, value) in strings) {
            // Requiring length above 5 keeps the number non-empty; "poke_25" is stored as "25".
            if (key.startsWith("poke_") && key.length > 5) {
                val number = key.drop(5)
                // A key like "poke_x" falls through to the plain check, which rejects it.
                if (number.all { it.isDigit() }) {
                    put(key.drop(5), value)
                    continue
                }
            }
            // When both "25" and "poke_25" exist, whichever comes later in iteration order wins.
            if (key.isNotEmpty() && key.all { it.isDigit() }) {
                put(key, value)
            }
        }
    }
}
