/*
 * Exercises the areas, search, events and avatar sheets through MainActivity under Robolectric.
 * Each test first adds its own areas, gyms, events or names to TestHost's server. Here the
 * activity is started by hand through ActivityScenario in launch, so a test can sign the store in
 * or change stored settings before the screen exists. launch also returns the MapLibreMap so
 * camera moves can be checked. setUp writes the tour flag before any launch, and tearDown closes
 * the scenario.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.RobolectricTestRunner
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.TestHost
import uk.co.zensalor.ppmaps.model.MapLayer

/** The areas, search and events sheets and the avatar picker, through the main screen on the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ExtrasSheetsTest : OnStandIns() {
    /**
     * An empty rule starts no activity and leaves that to launch.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val server = TestHost.server
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    /**
     * Null until launch runs; tearDown closes it only if set.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        TestHost.startWorkManager(app)
        prefs.edit().putBoolean("tourSeen", true).commit()
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    /**
     * The default is a fresh token issued at call time. null starts signed out, and any other
     * string signs the store in with it as is.
     */
    private fun launch(token: String? = server.issueToken("brock")): MapLibreMap {
        // Sign-in comes before launch, so the first screen already has the account.
        token?.let { app.store.signedIn(it) }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        var map: MapLibreMap? = null
        scenario!!.onActivity { activity ->
            fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g ->
                (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // getMapAsync hands back the map once it is ready, and the wait below blocks until
            // then.
            find(activity.window.decorView)!!.getMapAsync { map = it }
        }
        TestHost.waitFor { map != null }
        return map!!
    }

    /** Runs the looper and the compose clock (the sheets' delays) until [done] holds. */
    private fun until(done: () -> Boolean) = TestHost.waitFor {
        // Advancing before each check gives the sheets another 100 ms per poll.
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun waitForText(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun areaSearchNarrowsTheListAndATapFliesThere() {
        // Each area is a three-point polygon; Leith Links spans 55.96–55.97 N and 3.16–3.17 W.
        server.addArea("Leith Links", arrayOf(doubleArrayOf(55.97, -3.17), doubleArrayOf(55.97, -3.16), doubleArrayOf(55.96, -3.16)))
        server.addArea("Morningside", arrayOf(doubleArrayOf(55.93, -3.21), doubleArrayOf(55.93, -3.20), doubleArrayOf(55.92, -3.20)))
        val map = launch()
        rule.onNodeWithContentDescription("Areas").performClick()
        waitForText("Morningside")
        // Typing leith filters out Morningside.
        rule.onNodeWithText("Find an area").performTextInput("leith")
        rule.onNodeWithText("Morningside").assertDoesNotExist()
        rule.onNodeWithText("Leith Links").performClick()
        rule.waitForIdle()
        val target = map.cameraPosition.target!!
        // The camera target must land inside Leith Links' bounding box.
        assertTrue(target.latitude in 55.96..55.97 && target.longitude in -3.17..-3.16)
        // The sheet closes after the tap.
        rule.onNodeWithText("Find an area").assertDoesNotExist()
    }

    @Test
    fun areaListFailureShowsItsRetryCard() {
        // a token the map server never issued: the area list is refused (and the store loads none itself)
        app.store.changeShowAreas(false)
        launch("expired")
        rule.onNodeWithContentDescription("Areas").performClick()
        waitForText("Couldn't load the scan areas from the PP Maps server.")
        server.addArea("Portobello", arrayOf(doubleArrayOf(55.95, -3.11), doubleArrayOf(55.95, -3.10), doubleArrayOf(55.94, -3.10)))
        // A valid token is signed in before retrying, so the retry lists the area added after the
        // failure.
        rule.runOnUiThread { app.store.signedIn(server.issueToken("brock")) }
        rule.onNodeWithText("Try again").performClick()
        waitForText("Portobello")
    }

    @Test
    fun searchByGymNameListsItAndChoosingItOpensItsCard() {
        server.addGym(JsonObject().apply {
            addProperty("id", "gym-clock"); addProperty("name", "Balmoral Clock Gym")
            addProperty("lat", 55.9531); addProperty("lon", -3.1893); addProperty("team_id", 2)
        })
        app.store.changeLayers(setOf(MapLayer.GYMS))
        val map = launch()
        // the gym is about 7 km away, outside the pins loaded for the view
        rule.runOnUiThread { map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(55.90, -3.25), 15.0)) }
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNodeWithText("Pokémon, reward, gym, stop or area").performTextInput("balmoral")
        waitForText("Balmoral Clock Gym")
        rule.onNodeWithText("Balmoral Clock Gym").performClick()
        // Choosing the result selects the gym, whose fort key is g: plus its id.
        until { app.store.selected?.fortKey == "g:gym-clock" }
        // The camera moves to the gym as well.
        assertEquals(55.9531, map.cameraPosition.target!!.latitude, 1e-6)
        rule.onNodeWithText("Balmoral Clock Gym").assertExists()
    }

    @Test
    fun eventsSplitIntoNowAndComingUpAndADismissedOneStaysHidden() {
        // Times are relative to now. The community day began an hour ago and ends in two, research
        // week ends in a day, and the raid hour starts in three days and lasts an hour.
        val now = Instant.now()
        fun event(id: String, name: String, type: String, start: Instant, end: Instant) = server.addEvent(JsonObject().apply {
            addProperty("id", id); addProperty("name", name); addProperty("type", type)
            addProperty("start", start.toString()); addProperty("end", end.toString())
        })
        event("cd", "Snorlax Community Day", "community-day", now.minusSeconds(3600), now.plusSeconds(7200))
        event("rs", "Research Week", "research", now.minusSeconds(3600), now.plusSeconds(86400))
        event("rh", "Dragonite Raid Hour", "raid-hour", now.plusSeconds(3 * 86400), now.plusSeconds(3 * 86400 + 3600))
        launch()
        // the strongest event on now is the banner; hiding it keeps it out of the sheet too
        waitForText("Snorlax Community Day")
        rule.onNodeWithContentDescription("Hide this event").performClick()
        rule.onNodeWithText("Snorlax Community Day").assertDoesNotExist()
        // Hiding the banner stores the event's id in dismissedEvents.
        assertEquals(setOf("cd"), prefs.getStringSet("dismissedEvents", null))
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("\uD83D\uDCC5 Events").performClick()
        waitForText("ON NOW")
        rule.onNodeWithText("Research Week").assertExists()
        rule.onNodeWithText("COMING UP").assertExists()
        rule.onNodeWithText("Dragonite Raid Hour").assertExists()
        // The dismissed event stays out of the sheet even though it is on now.
        rule.onNodeWithText("Snorlax Community Day").assertDoesNotExist()
    }

    @Test
    fun avatarSearchFindsAPokemonAndSavesIt() {
        server.putNames(mapOf("poke_143" to "Snorlax", "poke_25" to "Pikachu"))
        launch()
        rule.onNodeWithContentDescription("Account").performClick()
        rule.onNodeWithText("Map avatar ›").performScrollTo().performClick()
        rule.onNodeWithText("Or search any Pokémon").performTextInput("snor")
        waitForText("Snorlax")
        rule.onNodeWithText("Snorlax").performClick()
        // The pick is stored both in prefs under avatar and in the store; 0 is only the fallback
        // if the key is missing.
        assertEquals(143, prefs.getInt("avatar", 0))
        assertEquals(143, app.store.avatar)
    }
}
