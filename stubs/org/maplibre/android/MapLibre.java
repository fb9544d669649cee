// Stand-in for MapLibre's org.maplibre.android.MapLibre: the library's one-time initialisation.
// It only remembers the application context; there is no native library to load.
package org.maplibre.android;

import android.content.Context;

public final class MapLibre {
    private static MapLibre instance;

    private final Context appContext;

    private MapLibre(Context appContext) {
        this.appContext = appContext;
    }

    /** Creates the instance on the first call; later calls return the same one. */
    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MapLibre(app != null ? app : context);
        }
        return instance;
    }
}
