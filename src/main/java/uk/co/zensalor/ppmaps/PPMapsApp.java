package uk.co.zensalor.ppmaps;

import android.app.Application;

import org.maplibre.android.MapLibre;

import uk.co.zensalor.ppmaps.nav.NavStore;
import uk.co.zensalor.ppmaps.ui.admin.AdminStore;
import uk.co.zensalor.ppmaps.ui.alerts.AlertsStore;
import uk.co.zensalor.ppmaps.ui.extras.EventsStore;

import unnamed.DefaultConstructorMarker;
import unnamed.Equality;

public final class PPMapsApp extends Application {
    private AppStore store;
    private PrefsSync prefsSync;
    private NavStore nav;
    private AlertsStore alerts;
    private AdminStore admin;
    private EventsStore events;
    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    private static PPMapsApp instance;

    /**
     * Each getter throws while its field is unset, which means before onCreate has assigned it.
     */
    public final AdminStore getAdmin() {
        AdminStore admin = this.admin;
        if (admin != null) {
            return admin;
        }
        Equality.throwUninitialized("admin");
        throw null;
    }

    public final AlertsStore getAlerts() {
        AlertsStore alerts = this.alerts;
        if (alerts != null) {
            return alerts;
        }
        Equality.throwUninitialized("alerts");
        throw null;
    }

    public final EventsStore getEvents() {
        EventsStore events = this.events;
        if (events != null) {
            return events;
        }
        Equality.throwUninitialized("events");
        throw null;
    }

    public final NavStore getNav() {
        NavStore nav = this.nav;
        if (nav != null) {
            return nav;
        }
        Equality.throwUninitialized("nav");
        throw null;
    }

    public final PrefsSync getPrefsSync() {
        PrefsSync prefsSync = this.prefsSync;
        if (prefsSync != null) {
            return prefsSync;
        }
        Equality.throwUninitialized("prefsSync");
        throw null;
    }

    public final AppStore getStore() {
        AppStore store = this.store;
        if (store != null) {
            return store;
        }
        Equality.throwUninitialized("store");
        throw null;
    }

    @Override
    public void onCreate() {
        // MapLibre must be initialised before any store that might touch the map library.
        super.onCreate();
        MapLibre.getInstance(this);
        // The store is built first because prefsSync, alerts, admin and events all take it.
        this.store = new AppStore(this);
        this.prefsSync = new PrefsSync(this, getStore());
        this.nav = new NavStore(this);
        // Alerts take their quiet sync from prefsSync, so prefsSync must already exist.
        AlertsStore alertsStore = new AlertsStore(getStore(), this);
        alertsStore.setQuietSync(new QuietSyncFunction(getPrefsSync()));
        this.alerts = alertsStore;
        // The instance is published only after alerts are built. getInstance therefore throws
        // during construction of the earlier stores, but works for admin and events.
        instance = this;
        this.admin = new AdminStore(getStore());
        this.events = new EventsStore(getStore(), null, 2, null);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws until onCreate has published the instance.
         */
        public final PPMapsApp getInstance() {
            if (PPMapsApp.instance != null) {
                return PPMapsApp.instance;
            }
            Equality.throwUninitialized("instance");
            throw null;
        }

        private Companion() {
        }
    }
}
