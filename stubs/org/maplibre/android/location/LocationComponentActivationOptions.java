// Stand-in for MapLibre's LocationComponentActivationOptions: what activateLocationComponent needs
// (a context and the loaded style).
package org.maplibre.android.location;

import android.content.Context;

import org.maplibre.android.maps.Style;

/**
 * Keeps only the context and style, with no style() getter. The real Builder also sets a location
 * engine and LocationComponentOptions, which this stub leaves out.
 */
public final class LocationComponentActivationOptions {
    private final Context context;
    private final Style style;

    private LocationComponentActivationOptions(Context context, Style style) {
        this.context = context;
        this.style = style;
    }

    public static Builder builder(Context context, Style fullyLoadedMapStyle) {
        return new Builder(context, fullyLoadedMapStyle);
    }

    public Context context() {
        return context;
    }

    public static final class Builder {
        private final Context context;
        private final Style style;

        public Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        /** The style must be loaded, as for the real component. */
        public LocationComponentActivationOptions build() {
            if (style == null || !style.isFullyLoaded()) {
                throw new IllegalArgumentException("the style given to LocationComponentActivationOptions has not loaded");
            }
            return new LocationComponentActivationOptions(context, style);
        }
    }
}
