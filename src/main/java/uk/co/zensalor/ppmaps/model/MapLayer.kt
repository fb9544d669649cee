/*
 * Lists every map layer with its stored id, label, tint, widest fetch span and the server feature
 * key that unlocks it. fromRaw turns a stored id back into a layer, and allowedBy checks a layer
 * against the set of features granted.
 */
package uk.co.zensalor.ppmaps.model

import androidx.compose.ui.graphics.Color

/**
 * The map's layers.
 *
 * [raw] is the id stored in presets and in the synced settings, [title] the name shown to the
 * user, [color] the layer's dot and card tint, and [maxSpan] the widest view, in degrees, at which
 * the layer is still fetched. [key] is the map server's feature key that grants the layer.
 */
enum class MapLayer(
    val raw: String,
    val title: String,
    val color: Color,
    val maxSpan: Double,
    private val key: String,
) {
    POKEMON("pokemon", "Pokémon", Color(0xFF34C759), 0.25, "pokemon"),
    RAIDS("raids", "Raids", Color(0xFFE43B2F), 1.0, "raids"),
    GYMS("gyms", "Gyms", Color(0xFF1C8FE3), 0.5, "gyms"),
    POKESTOPS("pokestops", "PokéStops", Color(0xFF30B0C7), 0.25, "pokestops"),
    QUESTS("quests", "Quests", Color(0xFFAF52DE), 0.3, "quests"),
    /**
     * ROCKET is stored as "rocket" but granted by the "invasions" key, so raw and key must not be
     * assumed equal.
     */
    ROCKET("rocket", "Team GO Rocket", Color(0xFF8E8E93), 0.3, "invasions"),
    /**
     * SHOWCASES and GOLD share the "eventStops" key, so one feature grants or withholds both.
     */
    SHOWCASES("showcases", "Showcases", Color(0xFFFF9500), 0.3, "eventStops"),
    GOLD("gold", "Gold PokéStops", Color(0xFFFFD92B), 0.3, "eventStops"),
    MAX_BATTLES("maxbattles", "Max Battles", Color(0xFFD100BF), 1.0, "dynamax"),
    NESTS("nests", "Nests", Color(0xFFA2845E), 1.5, "nests"),
    TAPPABLES("tappables", "Tappables", Color(0xFFFF2D55), 0.25, "tappables"),
    ROUTES("routes", "Routes", Color(0xFF5856D6), 0.5, "routes"),
    SPAWNPOINTS("spawnpoints", "Spawnpoints", Color(0xFF00C7BE), 0.1, "spawnpoints"),
    ;

    /** True when [features] hold every feature ("*") or this layer's own key. */
    fun allowedBy(features: Set<String>): Boolean = "*" in features || key in features

    companion object {
        /** The layer stored under [raw], or null for an id this version doesn't know. */
        fun fromRaw(raw: String): MapLayer? = entries.firstOrNull { it.raw == raw }
    }
}
