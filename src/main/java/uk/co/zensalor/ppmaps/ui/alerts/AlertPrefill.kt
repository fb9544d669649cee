package uk.co.zensalor.ppmaps.ui.alerts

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
