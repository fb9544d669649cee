package uk.co.zensalor.ppmaps

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.net.Diadem
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * What the filterable map layers get filtered by.
 *
 * Each filtered layer has a list of rules: the layer's own field is rule 0,
 * and its `more…` list holds the rest. A pin is kept if ANY rule of its layer
 * allows it, and a layer whose rule is still on "all" shows everything.
 */
data class MapFilters(
    val pokemon: Pokemon = Pokemon(),
    val raids: Raids = Raids(),
    val quests: Quests = Quests(),
    val rocket: Rocket = Rocket(),
    val maxBattles: MaxBattles = MaxBattles(),
    val nests: Nests = Nests(),
    val tappables: Tappables = Tappables(),
    /** Extra rules for each layer. The layer's own field is always rule 0,
     *  so every default filter has exactly one rule. */
    val morePokemon: List<Pokemon> = emptyList(),
    val moreRaids: List<Raids> = emptyList(),
    val moreQuests: List<Quests> = emptyList(),
    val moreRocket: List<Rocket> = emptyList(),
    val moreMaxBattles: List<MaxBattles> = emptyList(),
    val moreNests: List<Nests> = emptyList(),
    val moreTappables: List<Tappables> = emptyList(),
) {
    data class Pokemon(
        val species: Set<Int> = emptySet(),
        val minIV: Double = 0.0,
        val maxIV: Double = 100.0,
        val minLevel: Int = 1,
        val maxLevel: Int = 50,
        val minCP: Int = 0,
        val scannedOnly: Boolean = false,
        /** 0 = no PvP rule; otherwise the top-rank ceiling for that league
         *  (1 = only #1s). Any set rule passing is enough to keep the pin. */
        val pvpGreatTop: Int = 0,
        val pvpUltraTop: Int = 0,
        val pvpLittleTop: Int = 0,
    ) {
        val hasIVRange get() = minIV > 0 || maxIV < 100 || minLevel > 1 || maxLevel < 50 || minCP > 0
        val hasPvP get() = pvpGreatTop > 0 || pvpUltraTop > 0 || pvpLittleTop > 0
        /** Scanned-only needs IVs, and IV rules never match unscanned pins. */
        val needsIV get() = scannedOnly || hasIVRange
        private fun ivMatches(pin: MapPin): Boolean {
            val iv = pin.iv ?: return false
            // The IV is rounded before the range check, so 89.5 counts as 90 and passes minIV 90,
            // while 89.4 rounds to 89 and fails. A pin without an IV never matches.
            if (Math.round(iv).toDouble() !in minIV..maxIV) return false
            val level = pin.level
            // An unknown level is not checked against the level range.
            if (level != null && level !in minLevel..maxLevel) return false
            // An unknown CP counts as 0, so any minCP above 0 rejects it.
            if ((pin.cp ?: 0) < minCP) return false
            return true
        }
        /** Best (lowest) rank this pin holds in `league`. */
        private fun bestRankForLeague(pin: MapPin, league: String): Int? =
            pin.pvp.filter { it.league == league }.minOfOrNull { it.rank }
        /**
         * A league counts only when its ceiling is set and the pin's best rank there is at or
         * under it. For example, with pvpGreatTop 10, a best Great rank of 7 passes and no Great
         * rank fails.
         */
        private fun pvpAllows(rankIn: (String) -> Int?): Boolean = listOf(
            pvpLittleTop to "Little", pvpGreatTop to "Great", pvpUltraTop to "Ultra"
        ).any { (top, league) ->
            top > 0 && rankIn(league)?.let { it <= top } == true
        }
        fun allows(pin: MapPin): Boolean {
            if (species.isNotEmpty() && pin.pokemonId !in species) return false
            // This applies even to PvP-only rules, so scanned-only also hides unscanned pins that
            // have a qualifying rank.
            if (scannedOnly && pin.iv == null) return false
            // With both kinds of rule set, passing either one is enough. The IV range does not
            // narrow the PvP match.
            if (hasIVRange && hasPvP) return ivMatches(pin) || pvpAllows { bestRankForLeague(pin, it) }
            if (hasIVRange) return ivMatches(pin)
            if (hasPvP) return pvpAllows { bestRankForLeague(pin, it) }
            return true
        }
    }

    data class Raids(
        val levels: Set<Int> = emptySet(),
        val bosses: Set<Int> = emptySet(),
        /** Show unhatched eggs at all? Off hides every egg pin. */
        val showEggs: Boolean = true,
        /** Show active bosses? Off hides every active-raid pin. */
        val showBosses: Boolean = true,
    ) {
        fun allows(pin: MapPin): Boolean {
            // Eggs are gated only by showEggs, and active raids only by showBosses.
            if (if (pin.isEgg) !showEggs else !showBosses) return false
            // When the level set is non-empty, a pin with no level is rejected.
            if (levels.isNotEmpty() && pin.level !in levels) return false
            // Unhatched eggs are exempt from the species rule. A boss also matches on its
            // MegaBoss code (species plus evolution).
            if (!pin.isEgg && bosses.isNotEmpty()
                    && pin.pokemonId !in bosses
                    && MegaBoss.code(pin.pokemonId ?: -1, pin.evolution ?: 0) !in bosses) return false
            return true
        }
    }

    data class Quests(
        val rewardTypes: Set<Int> = emptySet(),
        val pokemon: Set<Int> = emptySet(),
        /** item ids */
        val items: Set<Int> = emptySet(),
        val minStardust: Int = 0,
        /** Quest task keys to keep. Null means "unknown, show every task". */
        val tasks: Set<String>? = null,
    ) {
        /** Unknown (null) treated as show-all. */
        val taskKeys: Set<String> get() = tasks ?: emptySet()
        fun allows(pin: MapPin): Boolean {
            if (rewardTypes.isNotEmpty() && pin.rewardType !in rewardTypes) return false
            // When task keys are set, a pin with no task is rejected.
            if (taskKeys.isNotEmpty() && pin.questTask !in taskKeys) return false
            // These reward types are matched on the pin's Pokémon id
            if (pokemon.isNotEmpty() && pin.rewardType in listOf(7, 12, 4, 9)
                && pin.pokemonId !in pokemon) return false
            // The item rule applies only to reward type 2. Other reward types pass it.
            if (items.isNotEmpty() && pin.rewardType == 2 && pin.itemId !in items) return false
            // The stardust rule applies only to reward type 3, and an unknown amount counts as 0.
            if (minStardust != 0 && pin.rewardType == 3 && (pin.amount ?: 0) < minStardust) return false
            return true
        }
    }

    data class Rocket(val characters: Set<Int> = emptySet()) {
        /**
         * With any characters chosen, a pin with no character is rejected.
         */
        fun allows(pin: MapPin): Boolean = characters.isEmpty() || (pin.character in characters)
    }

    data class MaxBattles(
        val levels: Set<Int> = emptySet(),
        /** dex numbers */
        val bosses: Set<Int> = emptySet(),
    ) {
        fun allows(pin: MapPin): Boolean {
            if (levels.isNotEmpty() && pin.level !in levels) return false
            if (bosses.isNotEmpty() && pin.pokemonId !in bosses) return false
            return true
        }
    }

    data class Nests(val pokemon: Set<Int> = emptySet()) {
        fun allows(pin: MapPin): Boolean = pokemon.isEmpty() || pin.pokemonId in pokemon
    }

    data class Tappables(
        val rewardTypes: Set<Int> = emptySet(),
        val pokemon: Set<Int> = emptySet(),
        val items: Set<Int> = emptySet(),
    ) {
        fun allows(pin: MapPin): Boolean {
            if (rewardTypes.isNotEmpty() && pin.rewardType !in rewardTypes) return false
            // These reward types are matched on the pin's Pokémon id
            if (pokemon.isNotEmpty() && pin.rewardType in listOf(7, 4) && pin.pokemonId !in pokemon) return false
            // The item rule applies only to reward type 2.
            if (items.isNotEmpty() && pin.rewardType == 2 && pin.itemId !in items) return false
            return true
        }
    }

    /** How many of the seven layer filters are actually narrowing something. */
    val activeCount: Int get() = FILTER_KINDS.count { ruleCount(it) > 1 || !ruleShowsAll(it, 0) }

    /**
     * Unlike activeCount, extra rules that are still on "all" do not count here.
     */
    fun narrows(layer: MapLayer): Boolean = (0 until ruleCount(layer)).any { !ruleShowsAll(layer, it) }

    /** Builds the Diadem pokemon category: one set per rule, plus one per PvP league rank.
     *  Any show-all rule means every Pokémon. */
    fun diademPokemon(): JsonObject {
        val all = listOf(pokemon) + morePokemon
        // Rules union, so a single show-all rule already covers every Pokémon.
        if (all.any { it == Pokemon() }) return Diadem.pokemonAll
        val filters = JsonArray()
        all.forEachIndexed { i, pokemon ->
            diademSets(pokemon, if (i == 0) "ppmaps-app" else "ppmaps-app-${i + 1}").forEach { filters.add(it) }
        }
        return JsonObject().apply {
            addProperty("category", "pokemon")
            addProperty("enabled", true)
            add("filters", filters)
        }
    }

    private fun diademSets(pokemon: Pokemon, setId: String): List<JsonObject> {
        // With no PvP rule there is one plain set. Otherwise there is one set per league with a
        // ceiling, plus an IV set only when an IV range is set, so either kind can bring a pin in.
        if (!pokemon.hasPvP) return listOf(diademSet(pokemon, setId, null))
        val base = if (pokemon.hasIVRange) listOf(diademSet(pokemon, setId, null)) else emptyList()
        return base + listOf(
            "pvpRankLittle" to pokemon.pvpLittleTop,
            "pvpRankGreat" to pokemon.pvpGreatTop,
            "pvpRankUltra" to pokemon.pvpUltraTop,
        ).filter { it.second > 0 }.map { diademSet(pokemon, setId + "-" + it.first, it) }
    }

    private fun diademSet(
        pokemon: Pokemon,
        setId: String,
        range: Pair<String, Int>?,
    ): JsonObject = JsonObject().apply {
        addProperty("id", setId)
        addProperty("enabled", true)
        add("title", JsonObject().apply { addProperty("message", "PP Maps app") })
        add("icon", JsonObject().apply { addProperty("isUserSelected", false) })
        // Without a species rule the "pokemon" key is left out. Ids are sorted so the output order
        // is stable.
        if (pokemon.species.isNotEmpty()) add("pokemon", JsonArray().apply {
            pokemon.species.sorted().forEach { id ->
                add(JsonObject().apply { addProperty("pokemon_id", id); addProperty("form", 0) })
            }
        })
        fun diademRange(key: String, min: Number, max: Number) {
            add(key, JsonObject().apply { addProperty("min", min); addProperty("max", max) })
        }
        // A PvP set carries only its rank range 1..top. It has no IV, level or CP bounds.
        if (range != null) {
            diademRange(range.first, 1, range.second)
        } else if (pokemon.needsIV) {
            // Each end widens by half a point because local matching rounds the IV. For example,
            // minIV 90 and maxIV 100 send 89..100: floor(89.5) is 89, and ceil(100.5) is 101,
            // clamped to 100. The local check then trims the extras.
            diademRange("iv", max(0, floor(pokemon.minIV - 0.5).toInt()), min(100, ceil(pokemon.maxIV + 0.5).toInt()))
            diademRange("level", pokemon.minLevel, pokemon.maxLevel)
            if (pokemon.minCP > 0) diademRange("cp", pokemon.minCP, 10000)
        }
    }

    /** Rules of [layer]: index 0 is the layer's own field, 1 the first of its
     *  extras, and so on. */
    fun ruleCount(layer: MapLayer): Int {
        val extra = when (layer) {
            MapLayer.POKEMON -> morePokemon.size
            MapLayer.RAIDS -> moreRaids.size
            MapLayer.QUESTS -> moreQuests.size
            MapLayer.ROCKET -> moreRocket.size
            MapLayer.MAX_BATTLES -> moreMaxBattles.size
            MapLayer.NESTS -> moreNests.size
            MapLayer.TAPPABLES -> moreTappables.size
            else -> 0
        }
        // The +1 is rule 0, so even layers without extras, or without filters, report one rule.
        return extra + 1
    }

    fun ruleShowsAll(layer: MapLayer, i: Int): Boolean {
        // Comparing through a swap lets every rule index be checked via the layer's own field.
        val f = swapped(layer, i)
        return when (layer) {
            // This is plain data-class equality with the default, so any changed field counts as
            // narrowing. That includes Quests with an empty rather than null task set.
            MapLayer.POKEMON -> f.pokemon == Pokemon()
            MapLayer.RAIDS -> f.raids == Raids()
            MapLayer.QUESTS -> f.quests == Quests()
            MapLayer.ROCKET -> f.rocket == Rocket()
            MapLayer.MAX_BATTLES -> f.maxBattles == MaxBattles()
            MapLayer.NESTS -> f.nests == Nests()
            MapLayer.TAPPABLES -> f.tappables == Tappables()
            else -> true
        }
    }

    /** The layer's rules: its own field first, then its extras. */
    fun rulesOf(layer: MapLayer): List<Any> = when (layer) {
        MapLayer.POKEMON -> listOf(pokemon) + morePokemon
        MapLayer.RAIDS -> listOf(raids) + moreRaids
        MapLayer.QUESTS -> listOf(quests) + moreQuests
        MapLayer.ROCKET -> listOf(rocket) + moreRocket
        MapLayer.MAX_BATTLES -> listOf(maxBattles) + moreMaxBattles
        MapLayer.NESTS -> listOf(nests) + moreNests
        MapLayer.TAPPABLES -> listOf(tappables) + moreTappables
        else -> emptyList()
    }

    /** Swaps rule [i] of [layer] with rule 0. */
    fun swapped(layer: MapLayer, i: Int): MapFilters {
        // Index 0 or an index outside the rules leaves the filters unchanged.
        if (i <= 0 || i >= ruleCount(layer)) return this
        val s = i - 1
        return when (layer) {
            MapLayer.POKEMON -> copy(pokemon = morePokemon[s], morePokemon = morePokemon.swappedWith(s, pokemon))
            MapLayer.RAIDS -> copy(raids = moreRaids[s], moreRaids = moreRaids.swappedWith(s, raids))
            MapLayer.QUESTS -> copy(quests = moreQuests[s], moreQuests = moreQuests.swappedWith(s, quests))
            MapLayer.ROCKET -> copy(rocket = moreRocket[s], moreRocket = moreRocket.swappedWith(s, rocket))
            MapLayer.MAX_BATTLES -> copy(maxBattles = moreMaxBattles[s], moreMaxBattles = moreMaxBattles.swappedWith(s, maxBattles))
            MapLayer.NESTS -> copy(nests = moreNests[s], moreNests = moreNests.swappedWith(s, nests))
            MapLayer.TAPPABLES -> copy(tappables = moreTappables[s], moreTappables = moreTappables.swappedWith(s, tappables))
            else -> this
        }
    }

    /**
     * This returns a copy with index i replaced, and the receiver list is left as it was.
     */
    private fun <T> List<T>.swappedWith(i: Int, o: T) = toMutableList().apply { this[i] = o }

    /** Removes rule [i] of [layer]; a layer's last remaining rule is never removed. */
    fun removeRule(layer: MapLayer, i: Int): MapFilters {
        // Slot 0 is refilled after removal, so a layer always keeps at least one rule.
        if (ruleCount(layer) <= 1 || i >= ruleCount(layer)) return this
        // With rule i swapped into slot 0, the extra at index s takes slot 0 and leaves the extras.
        val d = swapped(layer, i)
        // For i > 0 the swap has put rule i in slot 0 and the old rule 0 at extras[s], so rule 0
        // returns and rule i is gone. For example, [A,B,C] with i=1 becomes [B; A,C] and then [A;
        // C]. For i == 0 the first extra moves up.
        val s = if (i == 0) 0 else i - 1
        return when (layer) {
            MapLayer.POKEMON -> d.copy(pokemon = d.morePokemon[s], morePokemon = d.morePokemon.removeRuleWithout(s))
            MapLayer.RAIDS -> d.copy(raids = d.moreRaids[s], moreRaids = d.moreRaids.removeRuleWithout(s))
            MapLayer.QUESTS -> d.copy(quests = d.moreQuests[s], moreQuests = d.moreQuests.removeRuleWithout(s))
            MapLayer.ROCKET -> d.copy(rocket = d.moreRocket[s], moreRocket = d.moreRocket.removeRuleWithout(s))
            MapLayer.MAX_BATTLES -> d.copy(maxBattles = d.moreMaxBattles[s], moreMaxBattles = d.moreMaxBattles.removeRuleWithout(s))
            MapLayer.NESTS -> d.copy(nests = d.moreNests[s], moreNests = d.moreNests.removeRuleWithout(s))
            MapLayer.TAPPABLES -> d.copy(tappables = d.moreTappables[s], moreTappables = d.moreTappables.removeRuleWithout(s))
            else -> this
        }
    }

    /**
     * Every entry except index i is kept, in order.
     */
    private fun <T> List<T>.removeRuleWithout(i: Int) = filterIndexed { n, _ -> n != i }

    /** Replaces null fields and list entries with defaults and turns an empty
     *  quest task set into null. */
    fun repaired(): MapFilters {
        // These elvis checks guard against null fields and entries despite the non-null types. An
        // empty task set is turned into null so that ruleShowsAll sees it as the default.
        return MapFilters(
            pokemon = pokemon ?: Pokemon(),
            raids = raids ?: Raids(),
            quests = repaired(quests ?: Quests()),
            rocket = rocket ?: Rocket(),
            maxBattles = maxBattles ?: MaxBattles(),
            nests = nests ?: Nests(),
            tappables = repaired(tappables ?: Tappables()),
            morePokemon = (morePokemon ?: emptyList()).filterNotNull(),
            moreRaids = (moreRaids ?: emptyList()).filterNotNull(),
            moreQuests = (moreQuests ?: emptyList()).filterNotNull().map { repaired(it) },
            moreRocket = (moreRocket ?: emptyList()).filterNotNull(),
            moreMaxBattles = (moreMaxBattles ?: emptyList()).filterNotNull(),
            moreNests = (moreNests ?: emptyList()).filterNotNull(),
            moreTappables = (moreTappables ?: emptyList()).filterNotNull().map { repaired(it) },
        )
    }

    private fun repaired(quests: Quests): Quests = quests.copy(tasks = quests.tasks?.takeIf { it.isNotEmpty() })

    /**
     * Nested sets are repaired for Tappables only.
     */
    private fun repaired(tappables: Tappables): Tappables = Tappables(
        tappables.rewardTypes ?: emptySet(),
        tappables.pokemon ?: emptySet(),
        tappables.items ?: emptySet(),
    )

    /** Appends a default rule on top of [layer]'s existing rules.
     *  Pins are kept if ANY rule allows them, so stacked rules union together. */
    fun addRule(layer: MapLayer): MapFilters = when (layer) {
        // A new rule starts on show-all, and rules union, so the layer shows everything until this
        // rule is edited.
        MapLayer.POKEMON -> copy(morePokemon = morePokemon + Pokemon())
        MapLayer.RAIDS -> copy(moreRaids = moreRaids + Raids())
        MapLayer.QUESTS -> copy(moreQuests = moreQuests + Quests())
        MapLayer.ROCKET -> copy(moreRocket = moreRocket + Rocket())
        MapLayer.MAX_BATTLES -> copy(moreMaxBattles = moreMaxBattles + MaxBattles())
        MapLayer.NESTS -> copy(moreNests = moreNests + Nests())
        MapLayer.TAPPABLES -> copy(moreTappables = moreTappables + Tappables())
        else -> this
    }

    /** Back to a single "show all" rule for [layer], dropping any stacked layers. */
    fun reset(layer: MapLayer): MapFilters = when (layer) {
        MapLayer.POKEMON -> copy(pokemon = Pokemon(), morePokemon = emptyList())
        MapLayer.RAIDS -> copy(raids = Raids(), moreRaids = emptyList())
        MapLayer.QUESTS -> copy(quests = Quests(), moreQuests = emptyList())
        MapLayer.ROCKET -> copy(rocket = Rocket(), moreRocket = emptyList())
        MapLayer.MAX_BATTLES -> copy(maxBattles = MaxBattles(), moreMaxBattles = emptyList())
        MapLayer.NESTS -> copy(nests = Nests(), moreNests = emptyList())
        MapLayer.TAPPABLES -> copy(tappables = Tappables(), moreTappables = emptyList())
        else -> this
    }

    /** A pin is kept if any rule of its layer allows it; pins of layers
     *  without filters always pass. */
    fun allows(pin: MapPin): Boolean = when (pin.layer) {
        // Rules are checked in order and the first rule that allows the pin stops the search.
        MapLayer.POKEMON -> pokemon.allows(pin) || morePokemon.any { it.allows(pin) }
        MapLayer.RAIDS -> raids.allows(pin) || moreRaids.any { it.allows(pin) }
        MapLayer.QUESTS -> quests.allows(pin) || moreQuests.any { it.allows(pin) }
        MapLayer.ROCKET -> rocket.allows(pin) || moreRocket.any { it.allows(pin) }
        MapLayer.MAX_BATTLES -> maxBattles.allows(pin) || moreMaxBattles.any { it.allows(pin) }
        MapLayer.NESTS -> nests.allows(pin) || moreNests.any { it.allows(pin) }
        MapLayer.TAPPABLES -> tappables.allows(pin) || moreTappables.any { it.allows(pin) }
        else -> true
    }

    companion object {
        val FILTER_KINDS: List<MapLayer> = listOf(
            MapLayer.POKEMON,
            MapLayer.RAIDS,
            MapLayer.QUESTS,
            MapLayer.ROCKET,
            MapLayer.MAX_BATTLES,
            MapLayer.NESTS,
            MapLayer.TAPPABLES,
        )
    }
}
