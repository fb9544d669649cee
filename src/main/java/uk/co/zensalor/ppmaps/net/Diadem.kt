/*
 * Wraps the map server's HTTP API with one shared OkHttp client and Gson, running each blocking
 * call on Dispatchers.IO. Sign-in goes pkce() to loginUrl(challenge) to exchange(code, verifier),
 * so the caller must keep the verifier until the code comes back. The token from exchange is then
 * passed to the permission, area, map-data, refresh and logout calls. Map requests combine a Box
 * with a filter built by sub() and turn status codes into Failure. The extension readers at the
 * end read single fields from JsonObject replies without throwing on missing or mismatched types.
 */
package uk.co.zensalor.ppmaps.net

import android.net.Uri
import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.zensalor.ppmaps.model.ShinyInfo
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Client for the map server's HTTP API:
 *  • sign-in uses PKCE
 *  • every following request carries the returned token as Bearer.
 */
object Diadem {

    /**
     * Read once, when the object is first initialised; every URL below is built from it, so
     * setting the property later has no effect.
     */
    val BASE = System.getProperty("ppmaps.diadem.base") ?: "https://beta.mapserver.example"
    const val PACKAGE = "uk.co.zensalor.ppmaps"

    /**
     * Each call made directly here goes through this client with a 15 s connect and 30 s read
     * timeout; execute() blocks, which is why those calls wrap it in withContext(Dispatchers.IO).
     */
    val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val JSON = "application/json".toMediaType()

    // --- PKCE ---------------------------------------------------------------

    data class Pkce(val verifier: String, val challenge: String)

    /**
     * The verifier is 32 random bytes in base64url without padding, 43 characters; the challenge
     * is the SHA-256 of the verifier's characters, encoded the same way, also 43 characters.
     */
    fun pkce(): Pkce {
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val verifier = b64url(bytes)
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(verifier.toByteArray())
        return Pkce(verifier, b64url(digest))
    }

    /**
     * URL_SAFE uses '-' and '_', NO_WRAP adds no newlines and NO_PADDING drops '=', so the output
     * can go straight into a query parameter.
     */
    private fun b64url(b: ByteArray): String =
        Base64.encodeToString(b, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    // --- Login --------------------------------------------------------------

    /** The Discord sign-in page, opened with the PKCE challenge. */
    fun loginUrl(challenge: String): Uri =
        Uri.parse("$BASE/login/discord").buildUpon()
            .appendQueryParameter("native", "1")
            .appendQueryParameter("challenge", challenge)
            .appendQueryParameter("redir", "/")
            .appendQueryParameter("app", PACKAGE)
            .build()

    /** Trade the sign-in code (with our verifier) for the token. */
    suspend fun exchange(code: String, verifier: String): String = withContext(Dispatchers.IO) {
        val body = JsonObject().apply {
            addProperty("code", code)
            addProperty("verifier", verifier)
        }
        val response = http.newCall(
            Request.Builder()
                .url("$BASE/api/native/exchange")
                .post(body.toString().toRequestBody(JSON))
                .build()
        ).execute()
        // The body is read before the status check; a non-2xx status throws Failure with that
        // status, while a 2xx reply without a "token" string throws Failure with code 0.
        response.use { r ->
            val text = r.body?.string().orEmpty()
            if (!r.isSuccessful) throw Failure("Discord sign-in didn't complete. Please try again.", r.code)
            JsonParser.parseString(text).asJsonObject.get("token")?.asString
                ?: throw Failure("Sign-in failed")
        }
    }

    /** The feature keys the user's permissions grant, everywhere and per area. */
    suspend fun features(token: String): Set<String> = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$BASE/api/user/permissions")
            .header("Authorization", "Bearer $token")
            .build()
        // Network errors from execute() are not caught here and reach the caller.
        val response = http.newCall(request).execute()
        response.use { r ->
            if (!r.isSuccessful) throw Failure("Couldn't read your permissions (${r.code})", r.code)
            val text = r.body?.string().orEmpty()
            // A missing "permissions" object leaves p null, and the result is an empty set.
            val p = JsonParser.parseString(text).asJsonObject.getAsJsonObject("permissions")
            // Duplicates collapse and first-seen order is kept, "everywhere" before the areas:
            // everywhere ["a","b"] and one area with ["b","c"] give [a, b, c].
            val keys = LinkedHashSet<String>()
            p?.getAsJsonArray("everywhere")?.forEach { keys.add(it.asString) }
            p?.getAsJsonArray("areas")?.forEach { a ->
                a.asJsonObject.getAsJsonArray("features")?.forEach { keys.add(it.asString) }
            }
            keys
        }
    }

    /** The English translation table as a flat key→text map; empty if the request fails. */
    suspend fun locale(): Map<String, String> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url("$BASE/api/locale/en").build()
        // Sent without Authorization; a non-2xx status yields an empty map, but network errors or
        // malformed JSON still throw.
        http.newCall(request).execute().use { r ->
            if (!r.isSuccessful) return@withContext emptyMap()
            val text = r.body?.string().orEmpty()
            // Objects, arrays and JSON null are not primitives, so their keys are kept with empty
            // text.
            JsonParser.parseString(text).asJsonObject.entrySet().associate { (k, v) ->
                k to if (v.isJsonPrimitive) v.asString else ""
            }
        }
    }

    /**
     * Sends an empty POST; the reply is closed unread and any exception is swallowed, so the
     * caller learns nothing about the outcome.
     */
    suspend fun refreshPermissions(token: String) = withContext(Dispatchers.IO) {
        try {
            http.newCall(
                Request.Builder().url("$BASE/api/user/refresh")
                    .header("Authorization", "Bearer $token")
                    .post(ByteArray(0).toRequestBody(null))
                    .build()
            ).execute().close()
        } catch (_: Throwable) {
            // failures are ignored
        }
    }

    /**
     * Posts to the logout endpoint; the status is ignored and exceptions are swallowed, so signOut
     * finishes even when offline.
     */
    suspend fun revoke(token: String) = withContext(Dispatchers.IO) {
        try {
            http.newCall(
                Request.Builder()
                    .url("$BASE/logout")
                    .header("Authorization", "Bearer $token")
                    .post(ByteArray(0).toRequestBody(null))
                    .build()
            ).execute().close()
        } catch (_: Throwable) {
            // failures are ignored
        }
    }

    /** False only when the server answers 401; true otherwise, also when the request fails. */
    suspend fun stillSignedIn(token: String): Boolean = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$BASE/api/user/settings")
            .header("Authorization", "Bearer $token")
            .build()
        // Only a 401 gives false; a 500 or any thrown exception gives true, so a network outage
        // never counts as signed out.
        runCatching {
            http.newCall(request).execute().use { it.code != 401 }
        }.getOrDefault(true)
    }

    /** What the app needs to know of the signed-in account: its feature keys. */
    data class Me(val features: Set<String>)

    /** The account's feature keys, read through [features]. */
    suspend fun me(token: String): Me = Me(features(token))

    /** The shiny table from the relay; null when the reply is not a JSON object. */
    suspend fun shiny(token: String): ShinyInfo? =
        (Relay.get("shiny", token) as? JsonObject)?.let { ShinyInfo.parse(it) }

    /** Reports the looked-at position to the relay; failures are ignored. */
    suspend fun noteLook(token: String, lat: Double, lon: Double) {
        try {
            Relay.post("looked", token, JsonObject().apply {
                addProperty("lat", lat)
                addProperty("lon", lon)
            })
        } catch (e: Throwable) {
        }
    }

    /** Revokes the token that was in use before signing out. */
    suspend fun signOut(token: String) {
        // Inherits revoke's behaviour: it never throws and reports nothing.
        revoke(token)
    }

    /** A saved scan area the user may see. */
    data class ScanArea(
        val name: String,
        /** Rings as (lat, lon) pairs; rings with fewer than three points are left out. */
        val rings: List<List<Pair<Double, Double>>>,
    )

    /** GET /api/koji — the saved areas `{ properties:{name}, geometry:{ type, coordinates } }`. */
    suspend fun scanAreas(token: String?): List<ScanArea> = withContext(Dispatchers.IO) {
        /**
         * With a null token the request goes out without an Authorization header.
         */
        val request = Request.Builder()
            .url("$BASE/api/koji")
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        http.newCall(request).execute().use { r ->
            if (!r.isSuccessful) return@withContext emptyList()
            // Only reached on a 2xx status; the top-level value must be a JSON array, otherwise
            // asJsonArray throws.
            val features = JsonParser.parseString(r.body?.string().orEmpty()).asJsonArray
            val areas = ArrayList<ScanArea>()
            // Entries lacking properties, name or geometry are skipped; an unknown geometry type
            // still adds the area, with no rings.
            for (f in features) {
                val obj = f.asJsonObject
                val props = obj.getAsJsonObject("properties") ?: continue
                val name = props.get("name")?.asString ?: continue
                val geom = obj.getAsJsonObject("geometry") ?: continue
                val coords = geom.getAsJsonArray("coordinates")
                val type = geom.get("type")?.asString
                // GeoJSON points are [lon, lat]
                fun ring(ringJson: JsonElement): List<Pair<Double, Double>> =
                    ringJson.asJsonArray.map { pt ->
                        val ll = pt.asJsonArray
                        // A point [-0.12, 51.5] becomes Pair(51.5, -0.12).
                        Pair(ll[1].asDouble, ll[0].asDouble)
                    }
                // A Polygon's coordinates are its rings, and a MultiPolygon's are polygons of
                // rings flattened into one list, so outer rings and holes are not told apart. The
                // filter keeps rings of three or more points.
                val rings = when (type) {
                    "Polygon" -> coords.map { ring(it) }
                    "MultiPolygon" -> coords.flatMap { poly ->
                        poly.asJsonArray.map { ring(it) }
                    }
                    else -> emptyList()
                }.filter { it.size > 2 }
                areas.add(ScanArea(name, rings))
            }
            areas
        }
    }

    // --- Map data -----------------------------------------------------------

    class Failure(message: String, val code: Int = 0) : Exception(message)

    /**
     * Not validated; the four values are sent to the server exactly as given.
     */
    data class Box(val minLat: Double, val maxLat: Double, val minLon: Double, val maxLon: Double)

    /** The objects `POST /api/{type}` returns for the box and filter. */
    suspend fun mapObjects(type: String, box: Box, filter: JsonObject, token: String?): List<JsonObject> =
        mapObjectsPage(type, box, filter, token).first

    /** The objects of one `POST /api/{type}` request, and whether the server reported its limit reached. */
    suspend fun mapObjectsPage(
        type: String, box: Box, filter: JsonObject, token: String?,
    ): Pair<List<JsonObject>, Boolean> = withContext(Dispatchers.IO) {
        // Example body: {"minLat":51.4,"maxLat":51.6,"minLon":-0.2,"maxLon":0.0,"filter":{…}}.
        val body = JsonObject().apply {
            addProperty("minLat", box.minLat); addProperty("maxLat", box.maxLat)
            addProperty("minLon", box.minLon); addProperty("maxLon", box.maxLon)
            add("filter", filter)
        }.toString().toRequestBody(JSON)
        val response = http.newCall(
            Request.Builder()
                .url("$BASE/api/$type")
                .post(body)
                .apply { token?.let { header("Authorization", "Bearer $it") } }
                .header("Accept", "application/json")
                .build()
        ).execute()
        // Only status 200 gets past this point; 401 and 429 get their own messages, and any other
        // code, 204 included, throws with that code.
        response.use { r ->
            when {
                r.code == 401 -> throw Failure("Sign in with Discord to see the map.", 401)
                r.code == 429 -> throw Failure("Slow down a little — the map server is rate-limiting requests.", 429)
                r.code != 200 -> throw Failure("The PP Maps server answered with an error (${r.code}).", r.code)
            }
            val root = JsonParser.parseString(r.body?.string().orEmpty()).asJsonObject
            // A missing or non-array "data" gives an empty list, and entries that are not objects
            // are dropped.
            val data = (root.get("data") as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
            // The flag is true only for a primitive that reads as true; a missing field gives
            // false.
            Pair(
                data,
                root.get("limitReached")?.let { it.isJsonPrimitive && it.asBoolean } == true,
            )
        }
    }

    /**
     * Each getter builds a new object on every access, so a caller can change the result without
     * affecting the next one. Here the plain gym and raid sub-filters are both enabled.
     */
    val gymPlainFilter: JsonObject
        get() = sub("gym", true).apply { add("gymPlain", sub("gymPlain", on = true)); add("raid", sub("raid", true)) }

    /**
     * Stations with the plain sub-filter off and maxBattle on.
     */
    val maxBattleFilter: JsonObject
        get() = sub("station", true).apply {
            add("stationPlain", sub("stationPlain", false))
            add("maxBattle", sub("maxBattle", true))
        }

    val tappableFilter: JsonObject
        get() = sub("tappable", true)

    val pokemonAll: JsonObject
        get() = sub("pokemon", true)

    /** The pokestop filter with its sub-categories switched on as asked. */
    fun pokestopFilter(
        quest: Boolean,
        invasion: Boolean,
        pokestopPlain: Boolean = false,
        s2cellsAndInvadedCells: Boolean = false,
        kojistorm: Boolean = false,
    ): JsonObject = sub("pokestop", true).apply {
        // Flags drive more than their names: pokestopPlain also switches lure,
        // s2cellsAndInvadedCells switches contest, and kojistorm switches both kecleon and
        // goldPokestop.
        add("pokestopPlain", sub("pokestopPlain", pokestopPlain))
        add("quest", sub("quest", quest))
        add("invasion", sub("invasion", invasion))
        add("contest", sub("contest", s2cellsAndInvadedCells))
        add("kecleon", sub("kecleon", kojistorm))
        add("goldPokestop", sub("goldPokestop", kojistorm))
        add("lure", sub("lure", pokestopPlain))
    }

    /** Gyms with raids only. */
    val raidFilter: JsonObject
        get() = sub("gym", true).apply {
            // Differs from gymPlainFilter only in gymPlain being off.
            add("gymPlain", sub("gymPlain", false))
            add("raid", sub("raid", true))
        }

    val routeFilter: JsonObject
        get() = sub("route", true)

    val nestFilter: JsonObject
        get() = sub("nest", true)

    val spawnpointFilter: JsonObject
        get() = sub("spawnpoint", true)

    /** One category's filter: enabled as given, with an empty `filters` list. */
    private fun sub(category: String, on: Boolean): JsonObject = JsonObject().apply {
        // Produces {"category":…, "enabled":…, "filters":[]}, the shape mapObjectsPage sends as
        // "filter" or nests under a sub-category key.
        addProperty("category", category)
        addProperty("enabled", on)
        add("filters", JsonArray())
    }
}

// JSON field readers over a Gson JsonObject. Safe defaults: missing or
// type-mismatched fields return null rather than throwing.

fun JsonObject.bool(key: String): Boolean? {
    // Missing keys, JSON null, objects and arrays give null. Numbers go through asInt, so 0.5
    // truncates to 0 and gives false. Strings are true only for exactly "1", "true" or "yes", so
    // "TRUE" gives false.
    val p = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    if (p.isBoolean) return p.asBoolean
    if (p.isNumber) return p.asInt != 0
    return p.asString in setOf("1", "true", "yes")
}

fun JsonObject.dbl(key: String): Double? {
    val p = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    // Numeric strings such as "3.5" parse; other strings and booleans fail to parse and give null.
    return runCatching { p.asDouble }.getOrNull()
}

fun JsonObject.str(key: String): String? {
    val p = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    // Any primitive comes back as text: 5 gives "5" and true gives "true".
    return p.asString
}

fun JsonObject.int(key: String): Int? {
    val p = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    // Goes through Double and truncates toward zero, so "7.9" gives 7 and -2.5 gives -2; Kotlin's
    // toInt clamps values beyond Int's range and turns NaN into 0.
    return runCatching {
        p.asDouble.toInt()
    }.getOrNull()
}

/**
 * A missing key, JSON null or a value of another type gives null rather than throwing.
 */
fun JsonObject.arr(key: String): JsonArray? = get(key) as? JsonArray

fun JsonObject.obj(key: String): JsonObject? = get(key) as? JsonObject
