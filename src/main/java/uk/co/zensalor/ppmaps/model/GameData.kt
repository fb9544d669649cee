package uk.co.zensalor.ppmaps.model

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.zensalor.ppmaps.net.Diadem
import okhttp3.Request.Builder as HttpRequestBuilder
import com.google.gson.JsonParser
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * In-memory view of the `/api/pogodata` payload: typing, base stats, and the
 * combat-power/weakness maths.
 */
class GameData private constructor(private val byKey: Map<String, Entry>) {

    data class Entry(val types: List<Int>, val atk: Int, val def: Int, val sta: Int)

    /** Entry for a species+form; falls back to the base species entry when the
     *  form is missing, not positive or unknown. */
    fun entry(id: Int, form: Int?): Entry? {
        /**
         * A form of 0 or below counts as no form, so only the base "<id>" key is tried.
         */
        val f = form?.takeIf { it > 0 }
        /**
         * A form key that is absent falls through to the base entry instead of returning null.
         */
        if (f != null) byKey["${id}_$f"]?.let { return it }
        return byKey[id.toString()]
    }

    companion object {
        /** Combat power with the same IV added to each base stat; the CP
         *  multiplier is picked by level and defaults to 0.5974. */
        fun cp(entry: Entry, iv: Int, level: Int): Int {
            // Any level other than 15, 20 or 25 silently uses the level-20 multiplier.
            val cpm = mapOf(15 to 0.51739395, 20 to 0.5974, 25 to 0.667934)[level] ?: 0.5974
            val attack = entry.atk + iv
            val defense = entry.def + iv
            val stamina = entry.sta + iv
            // The result is never below 10. Example: atk=def=sta=100, iv 15, level 20 gives 115
            // for each stat. sqrt(115)·sqrt(115)·115 = 13225, times 0.5974² ≈ 4719.8, divided by
            // 10 and floored gives 471.
            return maxOf(10, floor(sqrt(stamina.toDouble()) * (sqrt(defense.toDouble()) * attack) * cpm * cpm / 10.0).toInt())
        }

        val typeNames: Map<Int, String> = mapOf(
            1 to "Normal", 2 to "Fighting", 3 to "Flying", 4 to "Poison", 5 to "Ground",
            6 to "Rock", 7 to "Bug", 8 to "Ghost", 9 to "Steel", 10 to "Fire", 11 to "Water",
            12 to "Grass", 13 to "Electric", 14 to "Psychic", 15 to "Ice", 16 to "Dragon",
            17 to "Dark", 18 to "Fairy",
        )

        /** Type-effectiveness chart indexed as [attackingType][defendingType].
         *  Missing entry = neutral (1). */
        private val chart: Map<Int, Map<Int, Double>> = buildMap {
            // (attacker, defenders that take 1.6×, 0.625×, 0.390625×)
            put(1, row(1.6, emptyList(), listOf(6, 9), listOf(8)))
            put(2, row(1.6, listOf(1, 6, 9, 15, 17), listOf(3, 4, 7, 14, 18), listOf(8)))
            put(3, row(1.6, listOf(2, 7, 12), listOf(6, 9, 13)))
            put(4, row(1.6, listOf(12, 18), listOf(4, 5, 6, 8), listOf(9)))
            put(5, row(1.6, listOf(4, 6, 9, 10, 13), listOf(7, 12), listOf(3)))
            put(6, row(1.6, listOf(3, 7, 10, 15), listOf(2, 5, 9)))
            put(7, row(1.6, listOf(12, 14, 17), listOf(2, 3, 4, 8, 9, 10, 18)))
            put(8, row(1.6, listOf(8, 14), listOf(17), listOf(1)))
            put(9, row(1.6, listOf(6, 15, 18), listOf(9, 10, 11, 13)))
            put(10, row(1.6, listOf(7, 9, 12, 15), listOf(6, 10, 11, 16)))
            put(11, row(1.6, listOf(5, 6, 10), listOf(11, 12, 16)))
            put(12, row(1.6, listOf(5, 6, 11), listOf(3, 4, 7, 9, 10, 12, 16)))
            put(13, row(1.6, listOf(3, 11), listOf(12, 13, 16), listOf(5)))
            put(14, row(1.6, listOf(2, 4), listOf(9, 14), listOf(17)))
            put(15, row(1.6, listOf(3, 5, 12, 16), listOf(9, 10, 11, 15)))
            put(16, row(1.6, listOf(16), listOf(9), listOf(18)))
            put(17, row(1.6, listOf(8, 14), listOf(2, 17, 18)))
            put(18, row(1.6, listOf(2, 16, 17), listOf(4, 9, 10)))
        }

        /**
         * Maps are joined left to right, so an id listed in more than one group takes the later
         * group's value. 0.390625 is 0.625 squared.
         */
        private fun row(superEffective: Double, strong: List<Int>, resisted: List<Int>, immune: List<Int> = emptyList()): Map<Int, Double> =
            strong.associateWith { superEffective } + resisted.associateWith { 0.625 } + immune.associateWith { 0.390625 }

        /** Damage multiplier for a type set against a single attacking type. */
        fun multiplier(attacker: Int, defense: List<Int>): Double =
            defense.fold(1.0) { m, t -> m * (chart[attacker]?.get(t) ?: 1.0) }

        /** Types the given defense is weak to, ordered by descending damage. */
        fun weaknesses(defense: List<Int>): List<Pair<Int, Double>> =
            (1..18).map { it to multiplier(it, defense) }
                .filter { it.second > 1.01 }
                .sortedByDescending { it.second }

        /**
         * Download + parse the catalogue, or null if anything goes wrong.
         */
        suspend fun load(): GameData? = withContext(Dispatchers.IO) {
            runCatching {
                val req = HttpRequestBuilder().url(System.getProperty("ppmaps.catalogue.url") ?: "https://beta.catalogue.example/api/pogodata").build()
                val resp = Diadem.http.newCall(req).execute()
                val obj = resp.use {
                    // A non-success status returns null from load() instead of throwing.
                    if (!it.isSuccessful) return@use null
                    JsonParser.parseString(it.body!!.string()).asJsonObject
                } ?: return@withContext null
                val map = HashMap<String, Entry>()
                // If "pokemon" is absent, the next line throws, and the outer runCatching turns
                // that into a null result.
                val species = obj.getAsJsonObject("pokemon")
                species.entrySet().forEach { (idStr, sVal) ->
                    val s = sVal as? JsonObject ?: return@forEach
                    // A failed parse here or at a form leaves only that entry out; the rest of the
                    // catalogue still loads.
                    var baseEntry = runCatching { parseEntry(s) }.getOrNull()
                    // Base entry under "<id>", each form under "<id>_<formId>";
                    // entries missing any stat are skipped.
                    s.getAsJsonObject("forms")?.entrySet()?.forEach { (fidStr, fVal) ->
                        val f = fVal as? JsonObject ?: return@forEach
                        val formEntry = runCatching { parseEntry(f) }.getOrNull() ?: return@forEach
                        // The raw JSON keys form the lookup key, so they must match the "${id}_$f"
                        // key built in entry().
                        map["${idStr}_$fidStr"] = formEntry
                        // Without a base entry, the first parsed form stands
                        // in for the species.
                        if (baseEntry == null) baseEntry = formEntry
                    }
                    baseEntry?.let { map[idStr] = it }
                }
                GameData(map)
            }.getOrNull()
        }

        private fun parseEntry(o: JsonObject): Entry? {
            val types = o.getAsJsonArray("types")?.map { it.asInt } ?: return null
            val atk = o["baseAtk"] ?: return null
            val def = o["baseDef"] ?: return null
            val sta = o["baseSta"] ?: return null
            // A value that is not an int makes asInt throw; the callers' runCatching absorbs it.
            return Entry(types, atk.asInt, def.asInt, sta.asInt)
        }
    }
}
