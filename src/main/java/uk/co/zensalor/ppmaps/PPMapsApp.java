/*
 * Application subclass that builds the app-wide stores once per process in onCreate and exposes
 * them through getters and a static instance. Each getter throws an uninitialized-property
 * exception if read before onCreate has assigned its field. The stores depend on one another, so
 * onCreate creates them in a fixed order. The shared AppStore comes first, then preference sync,
 * navigation, alerts wired to preference sync, and finally admin and events.
 */
package uk.co.zensalor.ppmaps;

import android.app.Application;

import org.maplibre.android.MapLibre;

import uk.co.zensalor.ppmaps.nav.NavStore;
import uk.co.zensalor.ppmaps.ui.admin.AdminStore;
import uk.co.zensalor.ppmaps.ui.alerts.AlertsStore;
import uk.co.zensalor.ppmaps.ui.extras.EventsStore;

import kotlin.jvm.internal.Intrinsics;

public final class PPMapsApp extends Application {
    private AppStore store;
    private PrefsSync prefsSync;
    private NavStore nav;
    private AlertsStore alerts;
    private AdminStore admin;
    private EventsStore events;
    public static final Companion Companion = new Companion();

    /**
     * Assigned in onCreate and read through Companion.getInstance, which throws while it is still
     * null.
     */
    public static PPMapsApp instance;

    public final AdminStore getAdmin() {
        AdminStore admin = this.admin;
        if (admin != null) {
            return admin;
        }
        Intrinsics.throwUninitializedPropertyAccessException("admin");
        throw null;
    }

    public final AlertsStore getAlerts() {
        AlertsStore alerts = this.alerts;
        if (alerts != null) {
            return alerts;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alerts");
        throw null;
    }

    public final EventsStore getEvents() {
        EventsStore events = this.events;
        if (events != null) {
            return events;
        }
        Intrinsics.throwUninitializedPropertyAccessException("events");
        throw null;
    }

    public final NavStore getNav() {
        NavStore nav = this.nav;
        if (nav != null) {
            return nav;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nav");
        throw null;
    }

    public final PrefsSync getPrefsSync() {
        PrefsSync prefsSync = this.prefsSync;
        if (prefsSync != null) {
            return prefsSync;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefsSync");
        throw null;
    }

    public final AppStore getStore() {
        AppStore store = this.store;
        if (store != null) {
            return store;
        }
        Intrinsics.throwUninitializedPropertyAccessException("store");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MapLibre.getInstance(this);
        this.store = new AppStore(this);
        // getStore would throw here if store had not been assigned on the line above, so these
        // steps cannot be reordered freely.
        this.prefsSync = new PrefsSync(this, getStore());
        this.nav = new NavStore(this);
        AlertsStore alertsStore = new AlertsStore(getStore(), this);
        // Alerts receive a function bound to this PrefsSync instance, so values they pass on reach
        // PrefsSync.setQuiet; prefsSync must therefore exist first.
        alertsStore.setQuietSync(new QuietSyncFunction(getPrefsSync()));
        this.alerts = alertsStore;
        // From this point Companion.getInstance succeeds, while getAdmin and getEvents still throw
        // until the next two assignments run.
        instance = this;
        this.admin = new AdminStore(getStore());
        this.events = new EventsStore(getStore(), this);
    }

    public static final class Companion {
        public final PPMapsApp getInstance() {
            if (PPMapsApp.instance != null) {
                return PPMapsApp.instance;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }

        private Companion() {
        }
    }
}
