package uk.co.zensalor.ppmaps.shared

import android.net.Uri

/**
 * One of: spawn (Pokémon), raid, raid egg, quest task, rocket contact,
 * or Max Battle station.
 */
data class NearbyItem(
    val id: String,
    val kind: Kind,
    val name: String,
    val detail: String,
    val lat: Double,
    val lon: Double,
    val expires: Long?,
    val pokemonId: Int?,
    val level: Int?,
    /** Icon path when set; else derived from [pokemonId] / [level] (egg). */
    val iconPath: String? = null,
) {
    enum class Kind { POKEMON, RAID, EGG, QUEST, ROCKET, MAX_BATTLE }

    fun metresFrom(lat: Double, lon: Double): Double =
        Distance.metres(lat, lon, this.lat, this.lon)

    /** Icon URLs, one per base in [MiniDiadem.ICON_BASES], tried in order. */
    val iconUrls: List<String>
        get() {
            // Fallback order is iconPath, then pokemon/<id>.png, then an egg icon by level, with
            // level 5 as the default. For example, pokemonId 25 gives pokemon/25.png.
            val path = iconPath
                ?: pokemonId?.let { "pokemon/$it.png" }
                ?: "raid/egg/${level ?: 5}.png"
            // The path has no leading slash, so each base must end with one.
            return MiniDiadem.ICON_BASES.map { it + path }
        }

    val deepLink: Uri
        get() = Uri.parse("ppmaps://open").buildUpon()
            .appendQueryParameter("lat", lat.toString())
            .appendQueryParameter("lon", lon.toString())
            .appendQueryParameter("title", name)
            .build()
}
