// Stand-in for MapLibre's org.maplibre.android.maps.OnMapReadyCallback: told when MapView's map
// object can be used.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap map);
}
