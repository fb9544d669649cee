package uk.co.zensalor.ppmaps.ui

import org.maplibre.android.maps.MapView

/**
 * Tears the map view down when it leaves the composition: pauses its
 * renderer, if there is one, then calls the view's shutdown methods.
 */
fun MapView.disposeMapView() {
    // The pause is skipped when l is null; c() and a() still run.
    onPause()
    onStop()
    onDestroy()
}
