/*
 * Requests pokemon and gym data for a box around a point, running both fetches at once and
 * skipping either one when its flag is off. Pokemon entries that lack fields or have already
 * expired are dropped, and the rest are labelled from names. Gyms become raid or egg items only
 * when they have a positive raid level and an end time still ahead. Both sorted lists come back in
 * one Result.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.roundToInt
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Adds the category, the enabled flag and an empty filters array, then returns the same object so
 * calls can be chained.
 */
private fun JsonObject.categoryFilter(category: String, enabled: Boolean): JsonObject {
    addProperty("category", category)
    addProperty("enabled", enabled)
    add("filters", JsonArray())
    return this
}

suspend fun nearby(
    lat: Double, radius: Double, lon: Double,
    pokemon: Boolean, token: String,
    raids: Boolean = true,
    names: Map<String, String> = emptyMap(),
): MiniDiadem.Result {
    val box = JsonObject().apply {
        addProperty("minLat", lat - radius); addProperty("maxLat", lat + radius)
        // The longitude half-width is 1.6 times the radius, so radius 0.01 spans ±0.01 in latitude
        // and ±0.016 in longitude.
        addProperty("minLon", lon - radius * 1.6); addProperty("maxLon", lon + radius * 1.6)
    }

    val monFilter = JsonObject().apply {
        addProperty("category", "pokemon"); addProperty("enabled", true)
        add("filters", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", "nearby"); addProperty("enabled", true)
                add("title", JsonObject().apply { addProperty("message", "nearby") })
                add("icon", JsonObject().apply { addProperty("isUserSelected", false) })
                add("iv", JsonObject().apply { addProperty("min", 90); addProperty("max", 100) })
            })
        })
    }
    val raidFilter = JsonObject().categoryFilter("gym", true).apply {
        add("gymPlain", JsonObject().categoryFilter("gymPlain", false))
        add("raid", JsonObject().categoryFilter("raid", true))
    }

    return coroutineScope {
        val mons = async { if (pokemon) MiniDiadem.fetch("pokemon", box, monFilter, token) else emptyList() }
        val gyms = async { if (raids) MiniDiadem.fetch("gym", box, raidFilter, token) else emptyList() }
        // Seconds since the epoch, the same unit as the timestamp fields compared below.
        val now = System.currentTimeMillis() / 1000

        // Items with the longest detail text come first, and ties go to the one nearer the query
        // point.
        val pokemon = mons.await().mapNotNull { e ->
            val id = MiniDiadem.int(e, "pokemon_id") ?: return@mapNotNull null
            val iv = MiniDiadem.dbl(e, "iv") ?: return@mapNotNull null
            val exp = MiniDiadem.dbl(e, "expire_timestamp")?.toLong()
            // An entry without an expiry is kept; only an expiry already in the past drops it.
            if (exp != null && exp < now) return@mapNotNull null
            NearbyItem(
                MiniDiadem.str(e, "id") ?: return@mapNotNull null, NearbyItem.Kind.POKEMON,
                names[id.toString()] ?: "#$id", "${iv.roundToInt()}%",
                MiniDiadem.dbl(e, "lat") ?: return@mapNotNull null,
                MiniDiadem.dbl(e, "lon") ?: return@mapNotNull null, exp, id, null,
            )
        }.sortedWith(compareByDescending<NearbyItem> { it.detail.length }
            .thenBy { it.metresFrom(lat, lon) })

        // The highest raid level sorts first, and ties go to the nearest gym.
        val raids = gyms.await().mapNotNull { e ->
            val level = MiniDiadem.int(e, "raid_level")?.takeIf { it > 0 } ?: return@mapNotNull null
            // A raid with no end time, or one that has already ended, is dropped.
            val end = MiniDiadem.dbl(e, "raid_end_timestamp")?.toLong()?.takeIf { it > now }
                ?: return@mapNotNull null
            // A missing battle time counts as now, so the entry is treated as hatched as soon as a
            // boss is known.
            val battle = MiniDiadem.dbl(e, "raid_battle_timestamp")?.toLong() ?: now
            val boss = MiniDiadem.int(e, "raid_pokemon_id") ?: 0
            // A raid has hatched once its battle has started and the boss is known; otherwise it is still an egg.
            val active = battle <= now && boss > 0
            // Level 6 reads "Mega", levels above 6 show the bare number, and lower levels get a
            // star, so 5 gives "5★".
            val levelStr = if (level >= 6) (if (level == 6) "Mega" else "$level") else "$level\u2605"
            // Hatched raids pass the end time and boss id where eggs pass the battle time and
            // null; an unknown boss is named "Raid".
            NearbyItem(
                MiniDiadem.str(e, "id") ?: return@mapNotNull null,
                if (active) NearbyItem.Kind.RAID else NearbyItem.Kind.EGG,
                if (active) names[boss.toString()] ?: "Raid" else "$levelStr egg",
                MiniDiadem.str(e, "name") ?: levelStr,
                MiniDiadem.dbl(e, "lat") ?: return@mapNotNull null,
                MiniDiadem.dbl(e, "lon") ?: return@mapNotNull null,
                if (active) end else battle, if (active) boss else null, level,
            )
        }.sortedWith(compareByDescending<NearbyItem> { it.level ?: 0 }
            .thenBy { it.metresFrom(lat, lon) })

        return@coroutineScope MiniDiadem.Result(pokemon, raids)
    }
}
