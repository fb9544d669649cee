package uk.co.zensalor.ppmaps.ui

import org.maplibre.android.maps.MapView

/**
 * Tears the map view down when it leaves the composition: pauses its
 * renderer, if there is one, then calls the view's shutdown methods.
 */
fun MapView.disposeMapView() {
    // The pause is skipped when there is no renderer; the stop and destroy still run.
    onPause()
    onStop()
    onDestroy()
}
