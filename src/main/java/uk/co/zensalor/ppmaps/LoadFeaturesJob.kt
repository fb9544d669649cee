package uk.co.zensalor.ppmaps

import kotlinx.coroutines.CancellationException
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.net.Diadem

// An empty result or a failure resets featuresAt so the features are fetched again; a cancelled
// fetch just stops.
internal class LoadFeaturesJob(
    private val token: String,
    private val store: AppStore,
) {
    suspend fun run() {
        runCatching { Diadem.features(token) }
            .onSuccess { f ->
                if (f.isEmpty()) {
                    store.featuresAt = 0L
                } else {
                    // Compared before the assignment, so a reload happens only when the set
                    // actually changes.
                    val changed = f != store.features
                    store.features = f
                    store.prefs.edit().putStringSet("features", f).apply()
                    // When no chosen layer is allowed, turn on gyms and stops if they are.
                    val missing = listOf(MapLayer.GYMS, MapLayer.POKESTOPS)
                        .filter { it in store.allowedLayers }
                    if (!store.layers.any { it in store.allowedLayers }) {
                        // Adding to the current layers keeps the existing choice; if missing is
                        // empty, the layers stay as they were.
                        store.saveLayers(store.layers + missing)
                    }
                    if (changed) store.reload()
                }
            }
            .onFailure { if (it is CancellationException) throw it; store.featuresAt = 0L }
    }
}
