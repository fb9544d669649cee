/*
 * Builds one bounding box and four category filters around a centre, runs the Pokémon, gym, stop
 * and station fetches concurrently, and turns each JSON result into a sorted NearbyItem list for
 * the watch. All of it happens in invoke: box and filters first, then the four async fetches, and
 * each result is awaited only just before it is parsed, so parsing one list overlaps the fetches
 * still running. Items are dropped when a required field is missing or their time has passed, with
 * now read once in epoch seconds. distance gives a cheap squared, cosine-scaled offset used only
 * to order items.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Queries Pokémon, gyms, Pokéstops and stations around a point in parallel
 * and turns the results into the watch lists.
 */
internal class WatchQuery(
    private val prefs: WatchPrefs,
    private val centerLat: Double,
    private val radius: Double,
    private val centerLon: Double,
    private val token: String?,
    private val pokemonNames: Map<String, String>,
    private val itemNames: Map<String, String>,
    private val rocketGrunts: Map<String, String>,
) {

    /**
     * The four fetches are started with async in the caller's scope, so an exception from any
     * fetch surfaces when its result is awaited.
     */
    suspend operator fun invoke(scope: CoroutineScope): MiniDiadem.WatchLists = with(scope) {
        // The longitude span is widened relative to the latitude span.
        val bounds = JsonObject().apply {
            // radius is in the same degrees as the centre and is added directly to latitude, so
            // radius 0.01 at latitude 51.5 gives 51.49 to 51.51.
            addProperty("minLat", centerLat - radius)
            addProperty("maxLat", centerLat + radius)
            // The longitude span is 1.6 times the latitude span. For example, radius 0.01 gives a
            // latitude range of 0.02 and a longitude range of 0.032.
            addProperty("minLon", centerLon - 1.6 * radius)
            addProperty("maxLon", centerLon + 1.6 * radius)
        }

        // Every category block carries a name, an enabled flag and an empty filters array; the
        // gym, stop and station blocks then nest more such blocks under their own keys.
        fun category(name: String, enabled: Boolean) = JsonObject().apply {
            addProperty("category", name)
            addProperty("enabled", enabled)
            add("filters", JsonArray())
        }
        // The Pokémon block is built by hand because it carries one filter, an entry named nearby
        // whose only condition is the IV range.
        val pokemonCategory = JsonObject().apply {
            addProperty("category", "pokemon")
            addProperty("enabled", true)
            add("filters", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "nearby")
                    addProperty("enabled", true)
                    add("title", JsonObject().apply { addProperty("message", "nearby") })
                    add("icon", JsonObject().apply { addProperty("isUserSelected", false) })
                    add("iv", JsonObject().apply {
                        // The IV floor sent is one below prefs.minIV, clamped at 0. For example,
                        // minIV 90 sends 89, and minIV 0 sends 0 rather than -1.
                        addProperty("min", max(0, prefs.minIV - 1))
                        addProperty("max", 100)
                    })
                })
            })
        }
        // Only the raid sub-block is enabled under gyms, with plain gyms off; whether a result is
        // an egg or a hatched raid is decided later from the returned fields.
        val gymCategory = category("gym", true).apply {
            add("gymPlain", category("gymPlain", false))
            add("raid", category("raid", true))
        }
        // Quests and invasions follow prefs.quests and prefs.rocket, and the other stop kinds are
        // always sent disabled, so the stop loop below only reads those two arrays.
        val pokestopCategory = category("pokestop", true).apply {
            add("pokestopPlain", category("pokestopPlain", false))
            add("quest", category("quest", prefs.quests))
            add("invasion", category("invasion", prefs.rocket))
            add("contest", category("contest", false))
            add("kecleon", category("kecleon", false))
            add("goldPokestop", category("goldPokestop", false))
            add("lure", category("lure", false))
        }
        // Max battles are the only station kind enabled.
        val stationCategory = category("station", true).apply {
            add("stationPlain", category("stationPlain", false))
            add("maxBattle", category("maxBattle", true))
        }

        // the four queries run in parallel and are awaited in turn
        val monsDeferred = async {
            watchPokemon(prefs, bounds, pokemonCategory, token)
        }
        val gymsDeferred = async {
            watchGyms(prefs, bounds, gymCategory, token)
        }
        val stopsDeferred = async {
            watchStops(prefs, bounds, pokestopCategory, token)
        }
        val stationsDeferred = async {
            watchStations(prefs, bounds, stationCategory, token)
        }

        // This is in epoch seconds, the unit every timestamp below is compared against.
        val now = System.currentTimeMillis() / 1000
        // Built once and reused for max battles, quests and invasions.
        val byProximity = compareBy<NearbyItem> { distance(it) }

        // Awaited first; a failed Pokémon fetch throws here, before any other result is read.
        val mons = monsDeferred.await()
            .mapNotNull { p ->
                val id = MiniDiadem.int(p, "pokemon_id") ?: return@mapNotNull null
                val iv = MiniDiadem.dbl(p, "iv") ?: return@mapNotNull null
                val expiry = MiniDiadem.dbl(p, "expire_timestamp")?.toLong()
                // A Pokémon with no expire_timestamp is kept. Only a known past expiry drops it.
                if (expiry != null && expiry < now) return@mapNotNull null
                val uid = MiniDiadem.str(p, "id") ?: return@mapNotNull null
                // An id without an entry in pokemonNames shows as "#" and the number, for example
                // "#25".
                val name = pokemonNames["$id"] ?: "#$id"
                // Only the shown text is rounded, so 89.6 displays as "90%" while sorting still
                // uses 89.6.
                val subtitle = "${iv.roundToInt()}%"
                val lat = MiniDiadem.dbl(p, "lat") ?: return@mapNotNull null
                val lon = MiniDiadem.dbl(p, "lon") ?: return@mapNotNull null
                // Arguments are positional, so their order must follow the NearbyItem constructor;
                // the raw iv rides along in the pair until the sort has used it.
                NearbyItem(
                    uid,
                    NearbyItem.Kind.POKEMON,
                    name,
                    subtitle,
                    lat,
                    lon,
                    expiry,
                    id,
                    null
                ) to iv
            }
            // highest IV first, then nearest
            .sortedWith(compareByDescending<Pair<NearbyItem, Double>> { it.second }.thenBy { distance(it.first) })
            .map { it.first }

        // Raids are ordered by highest raid_level first, then by nearest.
        val raids = gymsDeferred.await()
            .mapNotNull { g ->
                val level = MiniDiadem.int(g, "raid_level")?.takeIf { it > 0 } ?: return@mapNotNull null
                // A raid with no end time is dropped, and so is one ending exactly now, since the
                // test is <=.
                val end = MiniDiadem.dbl(g, "raid_end_timestamp")?.toLong() ?: return@mapNotNull null
                if (end <= now) return@mapNotNull null
                // A missing battle timestamp counts as now, so the raid is treated as started. It
                // only counts as hatched once a raid_pokemon_id above 0 is also present.
                val battle = MiniDiadem.dbl(g, "raid_battle_timestamp")?.toLong() ?: now
                // A missing raid_pokemon_id becomes 0, so the raid stays an egg even after its
                // battle time has passed.
                val pokemonId = MiniDiadem.int(g, "raid_pokemon_id") ?: 0
                val hatched = battle <= now && pokemonId > 0
                // Hatched raids are governed by prefs.raids, and unhatched eggs by prefs.eggs.
                if (if (hatched) !prefs.raids else !prefs.eggs) return@mapNotNull null
                // Level 6 shows as "Mega", levels above 6 show the bare number, and lower levels
                // get a star. For example, 5 gives "5★" and 7 gives "7".
                val levelName = if (level >= 6) {
                    if (level == 6) "Mega" else "$level"
                } else "$level★"
                val uid = MiniDiadem.str(g, "id") ?: return@mapNotNull null
                // An egg's expiry is its hatch time, while a hatched raid's expiry is its end
                // time.
                NearbyItem(
                    id = uid,
                    kind = if (hatched) NearbyItem.Kind.RAID else NearbyItem.Kind.EGG,
                    name = if (hatched) pokemonNames["$pokemonId"] ?: "Raid" else "$levelName egg",
                    detail = MiniDiadem.str(g, "name") ?: levelName,
                    lat = MiniDiadem.dbl(g, "lat") ?: return@mapNotNull null,
                    lon = MiniDiadem.dbl(g, "lon") ?: return@mapNotNull null,
                    expires = if (hatched) end else battle,
                    pokemonId = if (hatched) pokemonId.takeIf { it > 0 } else null,
                    level = level
                )
            }
            .sortedWith(compareByDescending<NearbyItem> { it.level }.thenBy { distance(it) })

        // Filled while walking the stops and sorted only when the result is built.
        val quests = ArrayList<NearbyItem>()
        val invasions = ArrayList<NearbyItem>()
        // One pass over the stops feeds both lists, since quests and incidents arrive inside the
        // same stop objects.
        for (stop in stopsDeferred.await()) {
            // A stop without an id or coordinates contributes neither quests nor invasions.
            val uid = MiniDiadem.str(stop, "id") ?: continue
            val lat = MiniDiadem.dbl(stop, "lat") ?: continue
            val lon = MiniDiadem.dbl(stop, "lon") ?: continue
            val stopName = MiniDiadem.str(stop, "name") ?: "PokéStop"

            // With quests off, a stop's quests array is ignored even if the server sent one.
            if (prefs.quests) {
                (stop.get("quests") as? JsonArray)?.filterIsInstance<JsonObject>()
                    ?.forEachIndexed { index, q ->
                    val reward = q.get("reward") as? JsonObject ?: return@forEachIndexed
                    val type = MiniDiadem.int(reward, "type") ?: return@forEachIndexed
                    val expires = MiniDiadem.dbl(q, "expires")?.toLong()
                    // Unlike raids and invasions, a quest expiring exactly now is kept; only an
                    // earlier time drops it.
                    if (expires != null && expires < now) return@forEachIndexed
                    val info = reward.get("info") as? JsonObject
                    val pokemonId = info?.let { MiniDiadem.int(it, "pokemon_id") }
                    val itemId = info?.let { MiniDiadem.int(it, "item_id") }
                    // A missing amount counts as 1, and the "N× " prefix appears only above 1. For
                    // example, amount 3 gives "3× ".
                    val amount = info?.let { MiniDiadem.int(it, "amount") } ?: 1
                    val qty = if (amount > 1) "$amount× " else ""
                    // type chooses the label and the sprite path; any type other than 2, 3, 4, 7
                    // or 12 becomes "Quest" with the plain stop sprite.
                    val (qname, sprite) = when (type) {
                        // A missing item id, or one absent from itemNames, shows as "Item", so
                        // amount 3 gives "3× Item"; with no id the sprite is null and the stop
                        // sprite is used.
                        2 -> (qty + (itemId?.let { itemNames["$it"] } ?: "Item")) to
                            itemId?.let { "reward/item/$it.png" }
                        // Stardust always shows the amount, even when it is 1.
                        3 -> "$amount Stardust" to "reward/stardust/0.png"
                        // The trim removes the stray leading space when there is neither a
                        // quantity nor a name, leaving just "Candy".
                        4 -> (qty + (pokemonId?.let { pokemonNames["$it"] } ?: "") + " Candy")
                            .trim() to
                            pokemonId?.let { "reward/candy/$it.png" }
                        // Encounters never show a quantity; an id without a name shows as "#" and
                        // the id, and no id at all gives "Encounter".
                        7 -> (pokemonId?.let { pokemonNames["$it"] ?: "#$it" } ?: "Encounter") to
                            pokemonId?.let { "pokemon/$it.png" }
                        // With amount 1 and no name, the text trims down to "Mega Energy".
                        12 -> (qty + (pokemonId?.let { pokemonNames["$it"] } ?: "") +
                            " Mega Energy").trim() to
                            pokemonId?.let { "reward/mega_resource/$it.png" }
                        else -> "Quest" to null
                    }
                    // The index counts every JsonObject quest, including skipped ones, so a
                    // quest's id depends only on its position in the array. Quests carry no expiry
                    // even though "expires" is read above.
                    quests.add(
                        NearbyItem(
                            id = "$uid-q$index",
                            kind = NearbyItem.Kind.QUEST,
                            name = qname,
                            detail = stopName,
                            lat = lat,
                            lon = lon,
                            expires = null,
                            pokemonId = if (type == 7) pokemonId else null,
                            level = null,
                            iconPath = sprite ?: "pokestop/0.png"
                        )
                    )
                }
            }

            if (prefs.rocket) {
                // A missing incident array yields nothing, and entries that are not JSON objects
                // are skipped.
                for (inc in (stop.get("incident") as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()) {
                    // An incident without display_type is treated as 1 and kept. Types above 6 are
                    // skipped.
                    if ((MiniDiadem.int(inc, "display_type") ?: 1) > 6) continue
                    // An incident with no expiration is dropped, as is one expiring exactly now.
                    val expiry = MiniDiadem.dbl(inc, "expiration")?.toLong() ?: continue
                    if (expiry <= now) continue
                    // A missing character becomes 0, giving the invasion/0.png icon and, unless
                    // rocketGrunts holds "0", the fallback name.
                    val character = MiniDiadem.int(inc, "character") ?: 0
                    // An incident without its own id falls back to the stop id plus the character
                    // number.
                    invasions.add(
                        NearbyItem(
                            id = MiniDiadem.str(inc, "id") ?: "$uid-i$character",
                            kind = NearbyItem.Kind.ROCKET,
                            name = rocketGrunts["$character"] ?: "Team GO Rocket",
                            detail = stopName,
                            lat = lat,
                            lon = lon,
                            expires = expiry,
                            pokemonId = null,
                            level = null,
                            iconPath = "invasion/$character.png"
                        )
                    )
                }
            }
        }

        val maxBattles = stationsDeferred.await()
            .mapNotNull { s ->
                val id = MiniDiadem.int(s, "battle_pokemon_id")?.takeIf { it > 0 } ?: return@mapNotNull null
                // battle_end is preferred over end_time. A station with neither is kept, with a
                // null expiry.
                val end = MiniDiadem.dbl(s, "battle_end") ?: MiniDiadem.dbl(s, "end_time")
                val endLong = end?.toLong()
                if (endLong != null && endLong <= now) return@mapNotNull null
                // The star prefix needs battle_level, so level 3 at an unnamed station gives "3★
                // Max Battle".
                val level = MiniDiadem.int(s, "battle_level")
                val uid = MiniDiadem.str(s, "id") ?: return@mapNotNull null
                // Same "#" fallback as for Pokémon when the id has no name.
                val name = pokemonNames["$id"] ?: "#$id"
                val subtitle = (if (level != null) "$level★ " else "") +
                    (MiniDiadem.str(s, "name") ?: "Max Battle")
                val lat = MiniDiadem.dbl(s, "lat") ?: return@mapNotNull null
                val lon = MiniDiadem.dbl(s, "lon") ?: return@mapNotNull null
                NearbyItem(
                    uid,
                    NearbyItem.Kind.MAX_BATTLE,
                    name,
                    subtitle,
                    lat,
                    lon,
                    endLong,
                    id,
                    level = level
                )
            }
            .sortedWith(byProximity)

        // Quests, invasions and max battles are ordered nearest first. Pokémon and raids keep
        // their own orderings.
        MiniDiadem.WatchLists(mons, raids, quests.sortedWith(byProximity), invasions.sortedWith(byProximity), maxBattles)
    }

    // Squared distance from the centre, used only for ordering.
    private fun distance(item: NearbyItem): Double {
        // Works in degrees, so the value means nothing as a distance and is only compared.
        val dLat = item.lat - centerLat
        // Longitude differences are scaled by the cosine of the centre latitude, so that both axes
        // count roughly equal ground distance. At latitude 60, cos is 0.5, so 1° of longitude
        // weighs like 0.5° of latitude.
        val dLon = (item.lon - centerLon) * cos(Math.toRadians(centerLat))
        // Skipping the square root leaves the order unchanged; offsets of 0.01 and 0.02 give
        // 0.0001 and 0.0004.
        return dLat * dLat + dLon * dLon
    }
}
