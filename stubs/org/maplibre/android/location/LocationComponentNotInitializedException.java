// Stand-in for MapLibre's LocationComponentNotInitializedException: thrown when the location
// component is used before activateLocationComponent.
package org.maplibre.android.location;

public class LocationComponentNotInitializedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocationComponentNotInitializedException() {
        super("LocationComponent used before activateLocationComponent was called");
    }
}
