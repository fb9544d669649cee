package uk.co.zensalor.ppmaps.ui.alerts

import java.util.Locale
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin

/**
 * Values used to prefill an alert of the given [kind].
 */
data class AlertPrefill(
    val kind: AlertKind,
    // Pokemon
    val species: Set<Int> = emptySet(),
    val minIV: Int? = null,
    // Raids
    val raidLevels: Set<Int>? = null,
    val bosses: Set<Int> = emptySet(),
    // Max Battles
    val maxLevels: Set<Int>? = null,
    // Quests
    val questType: Int? = null,
    val questPokemon: Set<Int> = emptySet(),
    val questItems: Set<Int> = emptySet(),
    val minStardust: Int? = null,
    // Grunts
    val grunt: String? = null,
    // Pokestops
    val tapType: Int? = null,
    val tapPokemon: Set<Int> = emptySet(),
    val tapItems: Set<Int> = emptySet(),
)

/**
 * Grunt names accepted for a Rocket prefill. Any other first word falls back to "mixed".
 */
val gruntTypes = listOf(
    "giovanni", "arlo", "cliff", "sierra", "mixed", "bug", "dark", "dragon", "electric", "fairy", "fighting",
    "fire", "flying", "ghost", "grass", "ground", "ice", "normal", "poison", "psychic", "rock", "steel", "water",
)

/**
 * Builds alert defaults from a tapped pin. Returns null when the layer or the pin's data gives
 * nothing to prefill.
 */
fun alertPrefillFor(pin: MapPin): AlertPrefill? {
    // The item reward code, matching the rewardType 2 checks used for quests and tappables.
    val itemReward = 2
    when (pin.layer) {
        MapLayer.POKEMON, MapLayer.NESTS -> {
            // Without a pokemonId, no Pokémon prefill is possible and the method returns null.
            val id = pin.pokemonId ?: return null
            return AlertPrefill(AlertKind.POKEMON, species = setOf(id), minIV = 0)
        }
        MapLayer.RAIDS -> {
            // A hatched raid with a known boss is prefilled by boss, with the levels set to
            // an empty set instead.
            if (pin.hatched && pin.pokemonId != null) {
                return AlertPrefill(AlertKind.RAID, raidLevels = emptySet(), bosses = setOf(pin.pokemonId))
            }
            // Otherwise only a positive level can prefill; level 0 or none gives null.
            if (pin.level != null && pin.level > 0) {
                return AlertPrefill(AlertKind.RAID, raidLevels = setOf(pin.level))
            }
        }
        MapLayer.MAX_BATTLES -> {
            // Non-positive levels count as unknown, so no prefill is made.
            val level = pin.level?.takeIf { it > 0 } ?: return null
            // max battle levels above 6 are treated as 6
            return AlertPrefill(AlertKind.MAX_BATTLE, maxLevels = setOf(if (level > 6) 6 else level))
        }
        MapLayer.QUESTS -> {
            val rewardType = pin.rewardType
            // Reward types 7 and 12 prefill a Pokémon quest and carry the pin's reward type
            // through unchanged.
            if (rewardType == 7 || rewardType == 12) {
                return AlertPrefill(AlertKind.QUEST, questType = rewardType, questPokemon = setOfNotNull(pin.pokemonId))
            }
            if (rewardType == 2) {
                return AlertPrefill(AlertKind.QUEST, questType = itemReward, questItems = setOfNotNull(pin.itemId))
            }
            if (rewardType == 3) {
                // A missing amount defaults to a minimum of 1000.
                return AlertPrefill(AlertKind.QUEST, questType = 3, minStardust = pin.amount ?: 1000)
            }
            // Any other reward type gives null.
        }
        MapLayer.ROCKET -> {
            // Locale.ROOT keeps the lower-casing independent of the device locale, so the list
            // lookup matches.
            val grunt = pin.title.split(" ").firstOrNull()?.lowercase(Locale.ROOT) ?: ""
            // An empty or unknown first word becomes "mixed", so a Rocket pin always yields a
            // prefill.
            return AlertPrefill(AlertKind.ROCKET, grunt = if (grunt !in gruntTypes) "mixed" else grunt)
        }
        MapLayer.TAPPABLES -> {
            val rewardType = pin.rewardType
            if (rewardType == 2) {
                return AlertPrefill(AlertKind.TAPPABLE, tapType = itemReward, tapItems = setOfNotNull(pin.itemId))
            }
            // Reward types 7 and 4 prefill a Pokémon tappable. Any other type falls through to
            // null.
            if (rewardType == 7 || rewardType == 4) {
                return AlertPrefill(AlertKind.TAPPABLE, tapType = rewardType, tapPokemon = setOfNotNull(pin.pokemonId))
            }
        }
        else -> {}
    }
    return null
}
