package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapLayer

/** The server-synced subset of settings. */
data class SyncedSettings(
    val filters: MapFilters,
    val layers: Set<MapLayer>,
    val iconSet: String,
    val showAreas: Boolean,
    val showWeather: Boolean,
    val radarOn: Boolean,
    val radarMetres: Int,
    val avatar: Int,
    /** Favourited item ids + a name per id. */
    val favourites: Set<String>,
    val favouriteNames: Map<String, String>,
    /** Favourited places — id → [lat, lon]. */
    val favouritePlaces: Map<String, List<Double>>,
    /** Saved filter presets; null when absent. */
    val presets: List<FilterPreset>?,
    /** Notification toggles by key; null when absent. */
    val notify: Map<String, Boolean>? = null,
    /** Quest ids marked done; null when absent. */
    val doneQuests: Map<String, Double>? = null,
)
