package uk.co.zensalor.ppmaps.shared

/** Per-category watch preferences: which kinds of map events to watch, and
 *  the minimum IV for Pokémon. */
data class WatchPrefs(
    val pokemon: Boolean = true,
    val minIV: Int = 90,
    val raids: Boolean = true,
    val eggs: Boolean = true,
    val quests: Boolean = false,
    val rocket: Boolean = false,
    val maxBattles: Boolean = false,
) {
    /**
     * Ordered from strictest to loosest; the default minIV of 90 is one of these values.
     */
    companion object {
        /** Selectable minimum-IV thresholds. */
        val IV_CHOICES = listOf(100, 98, 96, 93, 90, 80, 0)
    }
}
