/*
 * Keeps Team Rocket lineups as Compose state, fills it from a downloaded JSON array, and answers
 * label lookups and attacking-type rankings over it. loadIfDue fetches on the IO dispatcher,
 * parses each entry into a Lineup of three Mon slots, and replaces all in a single assignment.
 * Readers see either the previous list or the new one, never a partly built one. lineup and
 * bestTypes work on whatever all currently holds, so lineup returns null until a load has
 * succeeded.
 */
package uk.co.zensalor.ppmaps.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.zensalor.ppmaps.net.Diadem
import kotlin.math.ln

/**
 * Team Rocket defender lineups, fetched from the ScrapedDuck feed and
 * refreshed at most every six hours.
 *
 * Each lineup has three slots, in encounter order: first, second, third.
 */
object RocketLineups {

    /**
     * types holds GameData.typeNames keys, catchable comes from isEncounter and shiny from
     * canBeShiny.
     */
    data class Mon(val dex: Int, val name: String, val types: List<Int>, val catchable: Boolean, val shiny: Boolean)
    data class Lineup(val name: String, val slots: List<List<Mon>>)

    /**
     * Compose state, so composables that read it recompose when loadIfDue replaces the list; no
     * other code can set it.
     */
    var all by mutableStateOf<List<Lineup>>(emptyList())
        private set

    /**
     * Time of the last successful parse; starting at 0 makes the first call due, and failed loads
     * leave it unchanged so the next call tries again.
     */
    private var loadedAt = 0L
    /**
     * Set for the length of a load so a second call returns at once instead of fetching again.
     */
    private var loading = false
    /**
     * Captures the digits after "pm" in an image URL, so "pm302.icon.png" gives dex 302.
     */
    private val dexRe = Regex("pm(\\d+)")

    /** Suggested attackers, keyed by type id. */
    val attackers = mapOf(
        2 to listOf("Lucario", "Machamp", "Conkeldurr"),
        3 to listOf("Staraptor", "Honchkrow", "Moltres"),
        4 to listOf("Gengar", "Roserade", "Toxicroak"),
        5 to listOf("Excadrill", "Garchomp", "Rhyperior"),
        6 to listOf("Rampardos", "Rhyperior", "Tyranitar"),
        7 to listOf("Pinsir", "Scizor", "Volcarona"),
        8 to listOf("Gengar", "Chandelure", "Dusknoir"),
        9 to listOf("Metagross", "Excadrill", "Scizor"),
        10 to listOf("Chandelure", "Blaziken", "Charizard"),
        11 to listOf("Kingler", "Swampert", "Feraligatr"),
        12 to listOf("Roserade", "Sceptile", "Venusaur"),
        13 to listOf("Electivire", "Magnezone", "Raikou"),
        14 to listOf("Alakazam", "Espeon", "Gardevoir"),
        15 to listOf("Mamoswine", "Weavile", "Glaceon"),
        16 to listOf("Garchomp", "Dragonite", "Salamence"),
        17 to listOf("Tyranitar", "Weavile", "Honchkrow"),
        18 to listOf("Gardevoir", "Togekiss", "Granbull"),
    )

    /**
     * Rank attacking types by their combined effectiveness against a set of
     * defenders. Log multipliers are averaged per slot (a geometric mean) so
     * one weakness can't drown out the rest.
     *
     * Only types whose summed score is above 0.01 are returned.
     */
    fun bestTypes(defenders: List<List<Mon>>, top: Int = 3): List<Int> =
        (1..18)
            .map { a -> a to defenders.filter { it.isNotEmpty() }.sumOf { set -> set.sumOf { ln(GameData.multiplier(a, it.types)) } / set.size } }
            .filter { it.second > 0.01 }
            .sortedByDescending { it.second }
            .take(top)
            .map { it.first }

    /** Resolves a leader or grunt label to its lineup. */
    fun lineup(leader: String?): Lineup? {
        // Null or blank labels resolve to null.
        val l = leader?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val name = l.replace("Leader ", "")
        // Exact names are tried first, so "Leader Cliff" matches the lineup "Cliff" in any case.
        all.firstOrNull { it.name.equals(name, ignoreCase = true) }?.let { return it }
        val male = l.endsWith("♂")
        val female = l.endsWith("♀")
        val t = l.replace("♂", "").replace("♀", "").trim()
        // With no gender symbol this is empty, so a bare "Grunt" looks for " Grunt" with a leading
        // space.
        val grunt = if (male) "Male" else if (female) "Female" else ""
        if (t == "Grunt") return all.firstOrNull { it.name == "$grunt Grunt" }
        if (t.startsWith("Decoy")) return all.firstOrNull { it.name.startsWith("Decoy") }
        // "Fire ♀" gives t "Fire" and tries "Fire-type Female Grunt", then any lineup whose name
        // starts with "Fire-type".
        return all.firstOrNull { it.name == "$t-type $grunt Grunt" } ?: all.firstOrNull { it.name.startsWith("$t-type") }
    }

    suspend fun loadIfDue() {
        // 6 * 3600_000 is 21,600,000 ms, six hours, which fits in Int arithmetic.
        if (loading || System.currentTimeMillis() - loadedAt < 6 * 3600_000) return
        loading = true
        try {
            // Network errors, a failed status or a missing body all become null, and the method
            // returns with all unchanged.
            val text = withContext(Dispatchers.IO) {
                runCatching {
                    Diadem.http.newCall(
                        okhttp3.Request.Builder()
                            .url(System.getProperty("ppmaps.rockets.url") ?: "https://raw.githubusercontent.com/bigfoott/ScrapedDuck/data/rocketLineups.json")
                            .build(),
                    ).execute().use { if (it.isSuccessful) it.body?.string() else null }
                }.getOrNull()
            } ?: return
            // Malformed JSON or a non-array root also returns without touching all.
            val arr = runCatching { JsonParser.parseString(text).asJsonArray }.getOrNull() ?: return
            all = arr.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                // Entries without a primitive name are dropped.
                val name = o["name"]?.takeIf { it.isJsonPrimitive }?.asString ?: return@mapNotNull null
                // A missing or non-array slot becomes an empty list, so every Lineup has exactly
                // three slots.
                val slots = listOf("firstPokemon", "secondPokemon", "thirdPokemon").map { key ->
                    (o[key] as? JsonArray)?.mapNotNull { mon ->
                        val m = mon as? JsonObject ?: return@mapNotNull null
                        val img = m["image"]?.takeIf { it.isJsonPrimitive }?.asString
                            ?: return@mapNotNull null
                        // A Pokémon without an image or a "pm" number in it is skipped.
                        val dex = dexRe.find(img)?.groupValues?.get(1)?.toIntOrNull() ?: return@mapNotNull null
                        val types = (m["types"] as? JsonArray)?.mapNotNull { t ->
                            val ts = t.asString.lowercase()
                            // Type names are matched case-insensitively against GameData.typeNames
                            // values; unknown names are dropped.
                            GameData.typeNames.entries.firstOrNull { it.value.lowercase() == ts }?.key
                        } ?: emptyList()
                        fun flag(k: String) = m[k]?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
                        // A missing name falls back to "#" plus the dex number.
                        Mon(dex, m["name"]?.takeIf { it.isJsonPrimitive }?.asString ?: "#$dex", types, flag("isEncounter"), flag("canBeShiny"))
                    } ?: emptyList()
                }
                Lineup(name, slots)
            }
            loadedAt = System.currentTimeMillis()
        } finally {
            // Runs on every exit, including the early returns, so a failed load never blocks later
            // ones.
            loading = false
        }
    }
}
