// Stand-in for MapLibre's org.maplibre.android.geometry.VisibleRegion: the four corners of the
// map view on the ground, and the box around them.
package org.maplibre.android.geometry;

public final class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight, LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public String toString() {
        return "VisibleRegion{farLeft=" + farLeft + ", farRight=" + farRight + ", nearLeft=" + nearLeft
                + ", nearRight=" + nearRight + ", bounds=" + latLngBounds + "}";
    }
}
