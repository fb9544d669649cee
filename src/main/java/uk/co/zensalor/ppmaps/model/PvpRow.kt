/*
 * Immutable league-rank record per Pokémon id; cp, level and percentage nullable.
 */
package uk.co.zensalor.ppmaps.model

data class PvpRow(
    val league: String,
    val pokemonId: Int,
    val rank: Int,
    val cp: Int?,
    val level: Double?,
    val percentage: Double?,
)
