/*
 * Captures a holder and an f value at construction, then forwards both with the l argument of
 * onLoaded to the static MapHolder.onMapLoaded.
 */
package uk.co.zensalor.ppmaps.ui;

import org.maplibre.android.maps.f;
import org.maplibre.android.maps.l;

import unnamed.OnLoadedListener;

public final class MapLoadListener implements OnLoadedListener {
    public final MapHolder holder;
    public final f map;

    public MapLoadListener(f fVar, MapHolder mapHolder) {
        this.holder = mapHolder;
        this.map = fVar;
    }

    @Override // unnamed.OnLoadedListener
    public final void onLoaded(l lVar) {
        MapHolder.onMapLoaded(this.holder, this.map, lVar);
    }
}
