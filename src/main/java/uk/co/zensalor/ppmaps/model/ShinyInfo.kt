/*
 * Builds shiny data from Gson JSON through parse, then decides per map pin whether a shiny is
 * possible by combining the id's rate with layer-specific rules.
 */
package uk.co.zensalor.ppmaps.model

import com.google.gson.JsonObject

/** Shiny rates keyed by Pokémon id, plus the raid and research Pokémon ids that can be shiny. */
data class ShinyInfo(
    val rates: Map<String, List<Double>>,
    val raids: Set<Int>,
    val research: Set<Int>,
) {
    /**
     * Gives a pair only for exactly two numbers with a positive second; [1.0, 512.0] becomes 1.0
     * to 512.0, while [1.0, 0.0] or a missing key gives null.
     */
    fun rate(pokemonId: Int): Pair<Double, Double>? =
        rates[pokemonId.toString()]?.takeIf { it.size == 2 && it[1] > 0 }?.let { it[0] to it[1] }

    /** Whether this map pin can plausibly be shiny. */
    fun possible(pin: MapPin): Boolean {
        val sid = pin.pokemonId ?: return false
        val base = rate(sid)?.first ?: 0.0
        // Raids and quests also accept ids in their sets; quests and tappables need reward type 7,
        // and eggs never qualify.
        return when (pin.layer) {
            MapLayer.POKEMON, MapLayer.NESTS, MapLayer.MAX_BATTLES -> base > 0
            MapLayer.RAIDS -> !pin.isEgg && (sid in raids || base > 0)
            MapLayer.QUESTS -> pin.rewardType == 7 && (sid in research || base > 0)
            MapLayer.TAPPABLES -> pin.rewardType == 7 && base > 0
            else -> false
        }
    }

    companion object {
        /**
         * Missing keys become empty collections; non-numeric values throw during Gson conversion.
         */
        fun parse(json: JsonObject): ShinyInfo {
            val rates = json.getAsJsonObject("rates")?.let { obj ->
                obj.entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asDouble } }
            } ?: emptyMap()
            val raids = json.getAsJsonArray("raids")?.map { it.asInt }?.toSet() ?: emptySet()
            val research = json.getAsJsonArray("research")?.map { it.asInt }?.toSet() ?: emptySet()
            return ShinyInfo(rates, raids, research)
        }
    }
}
