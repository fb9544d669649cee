/*
 * Holds a gym's team, open slots, defenders, check time and battle flag as plain immutable data.
 */
package uk.co.zensalor.ppmaps.model

data class GymInfo(
    val team: Int,
    val freeSlots: Int?,
    val defenders: List<Defender>,
    val checkedAt: Long?,
    val battling: Boolean,
) {
    /**
     * One defender; only id, shiny flag and fed count are required.
     */
    data class Defender(
        val pokemonId: Int,
        val form: Int?,
        val costume: Int?,
        val shiny: Boolean,
        val motivation: Double?,
        val cpNow: Int?,
        val cpFull: Int?,
        val since: Long?,
        val fed: Int,
    )
}
