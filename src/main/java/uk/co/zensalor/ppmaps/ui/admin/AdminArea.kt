/*
 * Holds an area's admin data: enable flags and worker counts per kind, quest hours, its workers,
 * and an optional round time and quest progress.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminArea(
    val id: Int,
    val name: String,
    val enabled: Boolean,
    val enablePokemon: Boolean,
    val enableQuests: Boolean,
    val enableForts: Boolean,
    val pokemonWorkers: Int,
    val questWorkers: Int,
    val fortWorkers: Int,
    val questHours: List<Int>,
    val expected: Int,
    val active: Int,
    val workers: List<AdminWorker>,
    val roundSeconds: Int?,
    val quests: QuestProgress?,
)
