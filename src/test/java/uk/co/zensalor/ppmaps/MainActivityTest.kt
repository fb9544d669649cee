package uk.co.zensalor.ppmaps

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.maplibre.android.style.sources.GeoJsonSource
import org.robolectric.android.controller.ActivityController
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.net.Diadem

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : OnStandIns() {
    private val server = TestHost.server
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()
    /**
     * The store's token and pkce verifier are read back from this "ppmaps" preferences file.
     */
    private val prefs get() = app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    /**
     * The default locale is saved so tearDown can restore it after the German-locale test.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        TestHost.startWorkManager(app)
        // the first-start tour's pulsing spotlight never lets the looper go idle
        prefs.edit().putBoolean("tourSeen", true).commit()
    }

    /**
     * launch sets this; it stays null when a test never launches, and tearDown then skips the
     * lifecycle calls.
     */
    private var launched: ActivityController<MainActivity>? = null

    /**
     * setup() takes the activity through create, start and resume before the test goes on.
     */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it; TestHost.waitFor { true } }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        // The ?. chain does nothing when no activity was launched.
        launched?.pause()?.stop()?.destroy()
        // Compose's main dispatcher outlives the test: leave it no frame pending
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * This builds the view intent that newIntent delivers as an incoming link.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /**
     * It issues a token for misty with the given features as permissions and signs the store in
     * directly, without the browser flow.
     */
    private fun signedIn(vararg features: String): String {
        val token = server.issueToken("misty")
        server.setPermissions(token, features.toList())
        app.store.signedIn(token)
        return token
    }

    private fun mapIn(activity: MainActivity): MapLibreMap {
        // This is a depth-first search for the first MapView, visiting a ViewGroup's children in
        // order.
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var map: MapLibreMap? = null
        // getMapAsync answers later, so the map is waited for; !! fails at once when no MapView is
        // found.
        find(activity.window.decorView)!!.getMapAsync { map = it }
        TestHost.waitFor { map != null }
        return map!!
    }

    @Test
    fun signInWithAGoodCodeSignsIn() {
        val controller = launch()
        controller.get().signIn()
        // Robolectric records the browser activity that signIn starts instead of opening it.
        val login = shadowOf(app).nextStartedActivity.data!!
        assertEquals("/login/discord", login.path)
        // the stand-in sign-in page answers the challenge with a redirect carrying a code
        val page = URL(login.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, a diadem: link, can be read.
        page.instanceFollowRedirects = false
        val redirect = page.getHeaderField("Location")
        assertTrue(redirect.startsWith("diadem:"))
        // The redirect is fed back as a link, as the browser would hand it over.
        controller.newIntent(link(redirect))
        TestHost.waitFor { app.store.token != null }
        // The stored verifier is removed once the exchange succeeds.
        assertNull(prefs.getString("pkce", null))
        // The server must still accept the token the store now holds.
        assertTrue(runBlocking { Diadem.stillSignedIn(app.store.token!!) })
    }

    @Test
    fun signInFailuresShowTheirMessages() {
        val controller = launch()
        controller.newIntent(link("diadem://auth?error=access_denied"))
        // The error parameter is stored as the message unchanged.
        assertEquals("access_denied", app.store.error)
        // a code without the verifier of a sign-in started here
        controller.newIntent(link("diadem://auth?code=abc"))
        assertEquals("Sign-in expired, try again", app.store.error)
        // a verifier whose challenge the server never saw: the exchange fails and keeps the verifier
        prefs.edit().putString("pkce", Diadem.pkce().verifier).commit()
        controller.newIntent(link("diadem://auth?code=abc"))
        TestHost.waitFor { app.store.error?.startsWith("Sign-in failed") == true }
        assertTrue(prefs.contains("pkce"))
        assertNull(app.store.token)
    }

    @Test
    fun openLinkFliesThereAndSelectsThePin() {
        signedIn("pokemon")
        // An expire_timestamp 900 seconds ahead keeps the pokemon current while the test runs.
        server.addPokemon(JsonObject().apply {
            addProperty("id", "p1"); addProperty("pokemon_id", 25); addProperty("iv", 100.0)
            addProperty("lat", 55.953); addProperty("lon", -3.188)
            addProperty("expire_timestamp", System.currentTimeMillis() / 1000 + 900)
        })
        // the phone is somewhere else: the pin is not in view before the link
        FusedLocationProviderClient.setLocation(Location("test").apply { latitude = 53.48; longitude = -2.24 })
        val controller = launch()
        val map = mapIn(controller.get())
        controller.newIntent(link("ppmaps://open?lat=55.953&lon=-3.188&title=Pikachu"))
        TestHost.waitFor { app.store.selected != null }
        // The selected pin's id is the type joined to the server id.
        assertEquals("pokemon-p1", app.store.selected!!.id)
        assertEquals(55.953, map.cameraPosition.target!!.latitude, 1e-6)
        // A link flies to zoom 17 exactly.
        assertEquals(17.0, map.cameraPosition.zoom, 0.0)
        // a link to a pin that is already on the map selects it too
        app.store.selected = null
        controller.newIntent(link("ppmaps://open?lat=55.953&lon=-3.188&title=Pikachu"))
        TestHost.waitFor { app.store.selected != null }
    }

    @Test
    fun nestAndRouteOutlinesFollowTheLayers() {
        // a phone set to German writes 51,5: the map's queries still say 51.5
        Locale.setDefault(Locale.GERMANY)
        signedIn("nests", "routes")
        server.addNest(JsonObject().apply {
            addProperty("id", "n1"); addProperty("pokemon_id", 1); addProperty("lat", 51.5); addProperty("lon", -0.12)
            // The nest polygon is a list of rings whose points use y for latitude and x for
            // longitude.
            add("polygon", JsonParser.parseString("""[[{"y":51.499,"x":-0.121},{"y":51.501,"x":-0.121},{"y":51.5,"x":-0.119}]]"""))
        })
        server.addRoute(JsonObject().apply {
            addProperty("id", "r1"); addProperty("lat", 51.5005); addProperty("lon", -0.1205)
            add("waypoints", JsonParser.parseString(
                """[{"lat_degrees":51.5005,"lng_degrees":-0.1205},{"lat_degrees":51.501,"lng_degrees":-0.12},{"lat_degrees":51.5015,"lng_degrees":-0.1195}]"""))
        })
        // Both layers are switched on before launch.
        app.store.changeLayers(setOf(MapLayer.NESTS, MapLayer.ROUTES))
        val controller = launch()
        val map = mapIn(controller.get())
        // The camera is centred at zoom 16 on the point where the nest and route lie.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(51.5, -0.12), 16.0))
        // The outlines source holds both shapes, told apart by geometry type.
        fun outlines() = (map.style!!.getSource("outlines") as GeoJsonSource).querySourceFeatures().map { it.geometry()!!.type() }
        TestHost.waitFor { outlines().size == 2 }
        assertEquals(setOf("Polygon", "LineString"), outlines().toSet())
        app.store.changeLayers(setOf(MapLayer.NESTS))
        // Turning routes off leaves only the nest polygon.
        TestHost.waitFor { outlines() == listOf("Polygon") }
    }

    @Test
    fun navigateLinkStartsWalkingNavigation() {
        // Fine location is granted before launch, ahead of the navigate link.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = launch()
        controller.newIntent(link("ppmaps://navigate?lat=51.5&lon=-0.12&title=Dragonite"))
        // No wait is needed, because navigation is already active when newIntent returns.
        assertTrue(app.nav.isActive)
        assertEquals("Dragonite", app.nav.current!!.title)
        // This stops the navigation the link started.
        app.nav.stop()
    }

    @Test
    fun adminLinkOpensTheAdminPanel() {
        val controller = launch()
        val intent = link("ppmaps://admin")
        controller.newIntent(intent)
        assertTrue(controller.get().openAdmin)
        // The activity clears the intent's data after using it.
        assertNull(intent.data)
    }

    @Test
    fun signOutRevokesTheTokenAndClearsState() {
        val token = signedIn()
        val store = app.store
        store.signOut()
        assertNull(store.token)
        assertFalse(prefs.contains("token"))
        // Revocation is checked on the server with retries until the old token is rejected.
        TestHost.waitFor { !runBlocking { Diadem.stillSignedIn(token) } }
    }
}

/**
 * The rule launches MainActivity itself, with no sign-in and no tour flag set.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : OnStandIns() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsOnTheMainScreenWithItsButtons() {
        // Each button is found by its content description.
        listOf("Filters", "Areas", "Search", "Account", "My location").forEach {
            rule.onNodeWithContentDescription(it).assertExists()
        }
        // This text and "Stops" show on the start screen while signed out.
        rule.onNodeWithText("Sign in with Discord to see the map.").assertExists()
        rule.onNodeWithText("Stops").assertExists()
    }
}
