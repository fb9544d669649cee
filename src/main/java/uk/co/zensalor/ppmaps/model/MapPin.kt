package uk.co.zensalor.ppmaps.model

import org.maplibre.android.geometry.LatLng

/**
 * Single record drawn on the map.
 */
data class MapPin(
    val id: String,
    val layer: MapLayer,
    val lat: Double,
    val lon: Double,
    val title: String,
    val subtitle: String? = null,
    val expiresAt: Long? = null,
    val icons: List<String>,
    val badge: String? = null,
    val rows: List<Row> = emptyList(),
    // Typed extras
    val pokemonId: Int? = null,
    val evolution: Int? = null,
    val form: Int? = null,
    val iv: Double? = null,
    val level: Int? = null,
    val cp: Int? = null,
    val atk: Int? = null,
    val def: Int? = null,
    val sta: Int? = null,
    val moves: List<String> = emptyList(),
    val isEgg: Boolean = false,
    val hatched: Boolean = false,
    val raidStart: Long? = null,
    val raidEnd: Long? = null,
    val rewardType: Int? = null,
    val itemId: Int? = null,
    val amount: Int? = null,
    val questTask: String? = null,
    val character: Int? = null,
    val lineup: List<Int> = emptyList(),
    val pvp: List<PvpRow> = emptyList(),
    val baseIcons: List<String> = emptyList(),
    val fortKey: String? = null,
    val team: Int? = null,
    val gym: GymInfo? = null,
    val raidForm: Int? = null,
    val gender: Int? = null,
    val weather: Int? = null,
    val size: Int? = null,
    val despawnVerified: Boolean = true,
    val approximate: Boolean = false,
    val outline: List<List<LatLng>> = emptyList(),
) {
    /** First of [baseIcons], or null when there is none. */
    val baseIcon: String? get() = baseIcons.firstOrNull()
}
