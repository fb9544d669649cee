/*
 * Bridges the MapReadyHandler callback to PPMapKt.onMapReady: the holder, store and controller are
 * fixed at construction, and the f value that onReady receives is passed after them.
 */
package uk.co.zensalor.ppmaps.ui;

import org.maplibre.android.maps.f;

import uk.co.zensalor.ppmaps.AppStore;

import unnamed.MapReadyHandler;

public final class MapReadyListener implements MapReadyHandler {
    public final MapHolder holder;
    public final AppStore store;
    public final MapController controller;

    public MapReadyListener(MapHolder mapHolder, AppStore appStore, MapController mapController) {
        this.holder = mapHolder;
        this.store = appStore;
        this.controller = mapController;
    }

    @Override // unnamed.MapReadyHandler
    public final void onReady(f fVar) {
        PPMapKt.onMapReady(this.holder, this.store, this.controller, fVar);
    }
}
