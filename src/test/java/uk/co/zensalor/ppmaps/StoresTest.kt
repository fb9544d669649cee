/*
 * Checks the stores that PPMapsApp builds. AppStore restores settings from the "ppmaps" shared
 * preferences and tracks quest done marks, PrefsSync carries settings between two devices through
 * the server, and the nav store orders routes. Tests write preferences with commit, so the values
 * are stored before a fresh AppStore reads them. Building a new AppStore on the same app stands
 * for a later start or another device.
 */
package uk.co.zensalor.ppmaps

import android.Manifest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.Appearance

@RunWith(RobolectricTestRunner::class)
class StoresTest : OnStandIns() {
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    /**
     * Favourites and done marks go by fortKey alone, so these pins can share one id and title.
     */
    private fun stop(key: String) = MapPin("q", MapLayer.QUESTS, 0.0, 0.0, "q", icons = emptyList(), fortKey = key)

    @Test
    fun appStartBuildsTheSixStores() {
        assertSame(app, PPMapsApp.instance)
        listOf(app.store, app.prefsSync, app.nav, app.alerts, app.admin, app.events).forEach { assertTrue(it != null) }
    }

    @Test
    fun appStoreRestoresSavedSettings() {
        val filters = MapFilters(pokemon = MapFilters.Pokemon(minIV = 90.0))
        // NOT_A_LAYER is saved but missing from the restored set, so unknown layer names are
        // dropped on load.
        prefs.edit().putStringSet("layers", setOf("RAIDS", "QUESTS", "NOT_A_LAYER"))
            .putString("filters", Gson().toJson(filters))
            .putStringSet("favourites", setOf("g:1"))
            .putString("appearance", Appearance.DARK.raw).commit()
        val store = AppStore(app)
        // quests now need the PokéStops layer, once
        assertEquals(setOf(MapLayer.RAIDS, MapLayer.QUESTS, MapLayer.POKESTOPS), store.layers)
        assertEquals(filters, store.filters)
        assertTrue(store.isFavourite(stop("g:1")))
        assertEquals(Appearance.DARK, store.appearance)
    }

    @Test
    fun questDoneMarkExpiresAtNextLondonMidnight() {
        val store = app.store
        store.markQuestDone(stop("s:1"))
        assertTrue(store.isQuestDone(stop("s:1")))
        val zone = ZoneId.of("Europe/London")
        // The mark should hold the epoch second of the next midnight in the Europe/London zone.
        // The comparison allows no tolerance.
        val midnight = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toEpochSecond().toDouble()
        assertEquals(midnight, JsonParser.parseString(prefs.getString("doneQuests", "{}")).asJsonObject["s:1"].asDouble, 0.0)
        // a mark whose midnight has passed is gone on the next start
        prefs.edit().putString("doneQuests", """{"s:1":${System.currentTimeMillis() / 1000 - 1}}""").commit()
        // A fresh store reads the preferences again, and this mark is one second in the past.
        assertFalse(AppStore(app).isQuestDone(stop("s:1")))
    }

    @Test
    fun prefsSyncBlobRoundTripsSettingsAndQuietHours() {
        // The token gives the server an account to keep the settings blob under. The store is
        // built after the token is saved, so it starts signed in.
        val token = TestHost.server.issueToken("ash")
        prefs.edit().putString("token", token).commit()
        val store = AppStore(app)
        val sync = PrefsSync(app, store)
        store.changeRadar(true, 750)
        store.toggleFavourite(stop("g:9"))
        val quiet = JsonParser.parseString("""{"start":22,"end":7}""")
        sync.setQuiet(quiet)
        // Saving is asynchronous. The loop drives the main looper until the saved blob holds the
        // new radar radius.
        TestHost.waitFor { prefs.getString("prefsBlob", null)?.contains("\"radarMetres\":750") == true }

        // another device: no local settings yet, same account
        prefs.edit().clear().putString("token", token).commit()
        // Preferences cleared except for the token make this store start with its defaults, radar
        // off.
        val other = AppStore(app)
        assertFalse(other.radarOn)
        // pull fetches the account's blob and applies it to the other store; radarOn turning true
        // shows that it arrived.
        PrefsSync(app, other).pull()
        TestHost.waitFor { other.radarOn }
        assertEquals(750, other.radarMetres)
        assertEquals(setOf("g:9"), other.favourites)
        val blob = JsonParser.parseString(prefs.getString("prefsBlob", null)).asJsonObject
        // The quiet hours come back in the blob as the same JSON element that was set.
        assertEquals(quiet, blob["quiet"])
    }

    @Test
    fun questRouteAfterAFinishedWalkStartsFromWhereThePhoneIsNow() {
        // Navigation reads the phone's position, so fine location is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val nav = app.nav
        fun quest(title: String, lat: Double) = MapPin(title, MapLayer.QUESTS, lat, -0.12, title, icons = emptyList())
        // walked to a pin 2 km north of home: the first fix plans, the next one arrives
        nav.go(quest("far", 51.518))
        // The first fix plans the route and the second, at the same spot, arrives. The isActive
        // guard stops a fix from being sent after navigation has ended.
        repeat(2) { if (nav.isActive) nav.onLocation(51.518, -0.12) }
        assertFalse(nav.isActive)
        // back home, a quest route: the stop by home comes first, not the one by the last arrival
        nav.questRoute(listOf(quest("by the arrival", 51.5175), quest("by home", 51.5005)), 51.5 to -0.12)
        assertEquals(listOf("by home", "by the arrival"), nav.stops.map { it.title })
        nav.stop()
    }
}
