package uk.co.zensalor.ppmaps.ui.alerts

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.arr
import uk.co.zensalor.ppmaps.net.dbl
import uk.co.zensalor.ppmaps.net.int
import uk.co.zensalor.ppmaps.net.obj
import uk.co.zensalor.ppmaps.net.str
import java.io.IOException

/**
 * Client for the alerts (push) REST API. Every call carries the bearer token it is given and
 * maps failures to [Failure].
 */
object AlertsApi {

    /** A failed alerts call; [message] is user-facing, [code] is the HTTP status or 0. */
    class Failure(message: String, val code: Int = 0) : Exception(message)

    private val BASE = System.getProperty("ppmaps.relay.base") ?: "https://beta.alerts.example/push/api/"
    private val JSON = "application/json".toMediaType()

    // The JSON helpers of net/Diadem.kt in the function form the parsers below call them in.
    private fun int(o: JsonObject, key: String) = o.int(key)
    private fun dbl(o: JsonObject, key: String) = o.dbl(key)
    private fun str(o: JsonObject, key: String) = o.str(key)
    private fun arr(o: JsonObject, key: String) = o.arr(key)
    private fun obj(o: JsonObject, key: String) = o.obj(key)

    /** The rule types a tracking response is grouped by. */
    val ruleTypes = listOf("pokemon", "raid", "egg", "maxbattle", "quest", "invasion", "tappable")

    /**
     * The shared request path: 401 → "sign in with Discord", 403 → the error's message or
     * "registered members only", other non-2xx → the error (or a generic "answered with an error"),
     * network → "couldn't reach the server". A POST or PUT with no [body] sends `{}`.
     */
    suspend fun request(
        path: String, token: String?, method: String = "GET", body: JsonElement? = null,
    ): JsonElement = withContext(Dispatchers.IO) {
        // A missing token fails with the same message and 401 code as a server 401, and no network
        // call is made.
        val bearer = token ?: throw Failure("Sign in with Discord to set up alerts.", 401)
        // OkHttp rejects a POST or PUT without a body and a GET with one, so a bodiless POST or
        // PUT gets `{}` while other methods send nothing unless a body is given.
        val request = Request.Builder()
            .url(BASE + path)
            .header("Authorization", "Bearer $bearer")
            .header("Accept", "application/json")
            .method(method, body?.toString()?.toRequestBody(JSON) ?: if (method == "POST" || method == "PUT") "{}".toRequestBody(JSON) else null)
            .build()
        val (code, text) = try {
            // The body is read inside `use` because the response is closed afterwards. Only
            // IOException is mapped below; anything else propagates unchanged.
            Diadem.http.newCall(request).execute().use { r ->
                r.code to r.body?.string().orEmpty()
            }
        } catch (e: IOException) {
            // Network failures carry code 0.
            throw Failure("Couldn't reach the alerts server. Check your connection and try again.")
        }
        // Text that isn't JSON becomes null instead of throwing, so a non-2xx reply still maps to
        // its status message.
        val json = runCatching { JsonParser.parseString(text) }.getOrNull()
        val obj = json as? JsonObject
        // A server message is only taken from a JSON object, and "error" wins over "message".
        val error = obj?.let { o -> str(o, "error") ?: str(o, "message") }
        when {
            // A 2xx reply that can't be parsed or is empty yields an empty object, so the parsers
            // below see every list as missing.
            code in 200..299 -> json?.takeUnless { it.isJsonNull } ?: JsonObject()
            // The server's own text is ignored for 401.
            code == 401 -> throw Failure("Sign in with Discord to set up alerts.", 401)
            code == 403 -> throw Failure(error ?: "Alerts are for registered PP Maps members.", 403)
            else -> throw Failure(error ?: "The alerts server answered with an error ($code).", code)
        }
    }

    // ---- tracking -------------------------------------------------------------------------

    /** A tracking rule read from the backend's snake_case keys; [raw] keeps the whole object. */
    data class Rule(
        val uid: Int,
        val pokemonId: Int?, val form: Int?, val minIv: Int?, val maxIv: Int?, val minLevel: Int?,
        val minCp: Int?, val level: Int?, val distance: Int?, val reward: Int?, val rewardType: Int?,
        val amount: Int?, val gruntType: String?, val gymId: String?, val pvpLeague: Int?,
        val pvpWorst: Int?, val gender: Int?, val overrideLabel: String?,
        val overrideAreas: List<String>?, val raw: JsonObject,
    ) {
        companion object {
            private fun stringList(el: JsonElement?): List<String>? {
                if (el == null || el is JsonNull) return null
                // Elements that can't be read as strings are dropped rather than failing the whole
                // list.
                if (el is JsonArray) return el.mapNotNull { runCatching { it.asString }.getOrNull() }
                // A JSON array encoded in a string.
                if (el.isJsonPrimitive) {
                    // A string that doesn't parse to a JSON array gives null, not an empty list.
                    val arr = runCatching { JsonParser.parseString(el.asString) }.getOrNull() as? JsonArray ?: return null
                    return arr.mapNotNull { runCatching { it.asString }.getOrNull() }
                }
                return null
            }

            fun from(obj: JsonObject): Rule? {
                // A rule without a uid is skipped by callers; an empty gym_id becomes null.
                val uid = int(obj, "uid") ?: return null
                return Rule(
                    uid = uid,
                    pokemonId = int(obj, "pokemon_id"), form = int(obj, "form"),
                    minIv = int(obj, "min_iv"), maxIv = int(obj, "max_iv"),
                    minLevel = int(obj, "min_level"), minCp = int(obj, "min_cp"),
                    level = int(obj, "level"), distance = int(obj, "distance"),
                    reward = int(obj, "reward"), rewardType = int(obj, "reward_type"),
                    amount = int(obj, "amount"), gruntType = str(obj, "grunt_type"),
                    gymId = str(obj, "gym_id")?.takeIf { it.isNotEmpty() },
                    pvpLeague = int(obj, "pvp_ranking_league"),
                    pvpWorst = int(obj, "pvp_ranking_worst"), gender = int(obj, "gender"),
                    overrideLabel = str(obj, "override_location_label"),
                    overrideAreas = stringList(obj["override_areas"]),
                    raw = obj,
                )
            }
        }
    }

    /** The tracking set, grouped by rule type; a type missing from the response maps to no rules. */
    data class Tracking(val rules: Map<String, List<Rule>>) {
        companion object {
            fun from(response: JsonElement): Tracking {
                val obj = response as? JsonObject ?: throw Failure("The alerts server sent something unexpected.")
                // Insertion order follows [ruleTypes], and every type gets a key, even with no
                // rows.
                val map = LinkedHashMap<String, List<Rule>>()
                for (type in ruleTypes) {
                    val rows = arr(obj, type)
                    // Non-object rows and rows without a uid are dropped.
                    map[type] = rows?.mapNotNull { (it as? JsonObject)?.let(Rule::from) } ?: emptyList()
                }
                return Tracking(map)
            }
        }
    }

    // ---- history + areas + saved locations ------------------------------------------------

    /** A stored area (name + group); an area without a group maps to group "". */
    data class Area(val name: String, val group: String)

    fun areas(response: JsonElement): List<Area> {
        /**
         * A missing "areas" array throws, unlike [spots], which returns an empty list.
         */
        val list = (response as? JsonObject)?.let { arr(it, "areas") }
            ?: throw Failure("The alerts server sent no areas.")
        return list.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            // Areas without a name are skipped.
            val name = str(obj, "name") ?: return@mapNotNull null
            Area(name, str(obj, "group").orEmpty())
        }
    }

    /** An alert-history entry; `quiet` is a boolean or the string "1". */
    data class HistoryItem(
        val ts: Double, val title: String?, val body: String?,
        val lat: Double?, val lon: Double?, val image: String?, val quiet: Boolean,
    )

    fun history(response: JsonElement): List<HistoryItem> {
        val alerts = (response as? JsonObject)?.let { arr(it, "alerts") }
            ?: throw Failure("The alerts server sent no history.")
        return alerts.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            // Entries without a timestamp are skipped.
            val ts = dbl(obj, "ts") ?: return@mapNotNull null
            // A numeric 1 also reads as "1" and so counts as quiet; an absent or non-primitive
            // value is not quiet.
            HistoryItem(
                ts, str(obj, "title"), str(obj, "body"),
                dbl(obj, "lat"), dbl(obj, "lon"), str(obj, "image"),
                obj.get("quiet")?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { p ->
                    if (p.isBoolean) p.asBoolean else p.asString == "1"
                } ?: false,
            )
        }
    }

    /** A named saved location ([latitude]/[longitude]). */
    data class Location(val label: String?, val latitude: Double, val longitude: Double) {
        companion object {
            /**
             * Either coordinate missing makes the whole location null; the label may be absent.
             */
            fun from(obj: JsonObject): Location? { return Location(
                str(obj, "label"),
                dbl(obj, "latitude") ?: return null,
                dbl(obj, "longitude") ?: return null,
            ) }
        }
    }

    /** The named spots only (`locations.named`). */
    fun spots(response: JsonElement): List<Location> {
        // A missing "locations" object or "named" array yields an empty list instead of throwing.
        val named = (response as? JsonObject)?.let { obj(it, "locations") }
            ?.let { arr(it, "named") } ?: JsonArray()
        return named.mapNotNull { (it as? JsonObject)?.let(Location::from) }
    }

    /** The counters returned when locations are added. */
    data class AddResult(val insert: Int?, val updates: Int?, val alreadyPresent: Int?) {
        companion object {
            fun from(response: JsonElement): AddResult? {
                // A non-object reply gives null; each counter is null when its key is absent.
                val obj = response as? JsonObject ?: return null
                return AddResult(int(obj, "insert"), int(obj, "updates"), int(obj, "alreadyPresent"))
            }
        }
    }
}
