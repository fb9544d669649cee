/*
 * Covers the workers sheet and the map's scan flow on MainActivity under Robolectric, backed by
 * TestHost's server. init writes the tour flag and starts WorkManager while the test object is
 * built, before the compose rule launches the activity. Scans start through longPress, which reads
 * MainActivity's private controller field by reflection and calls its onLongPress callback with a
 * position, so no touch on the map view is needed. featuresOf then reads the scan and scout
 * GeoJSON sources from the map style to count what was drawn. Text waits use rule.waitUntil with a
 * 20 s limit.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.math.sqrt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.maplibre.android.style.sources.GeoJsonSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.TestHost
import uk.co.zensalor.ppmaps.model.MapLayer

@RunWith(RobolectricTestRunner::class)
class WorkersScanTest : OnStandIns() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = TestHost.server
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()

    init {
        TestHost.startWorkManager(app)
        // the tour's spotlight would cover the banners
        app.getSharedPreferences("ppmaps", 0).edit().putBoolean("tourSeen", true).commit()
    }

    private fun signedIn(user: String, vararg features: String): String {
        val token = server.issueToken(user)
        server.setPermissions(token, features.toList())
        // runOnIdle signs in on the UI thread once compose is idle.
        rule.runOnIdle { app.store.signedIn(token) }
        return token
    }

    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** The account sheet's "Your workers ›". */
    private fun workersSheet() {
        rule.onNodeWithContentDescription("Account").performClick()
        rule.onNodeWithText("Your workers ›").performScrollTo().performClick()
    }

    /** Press and hold on the map, as the map's long-click listener does. */
    private val controller: MapController
        get() = MainActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(rule.activity) as MapController

    /**
     * The !! requires the controller's long-press callback to be set by the time this runs.
     */
    private fun longPress(lat: Double, lon: Double) = rule.runOnIdle { controller.onLongPress!!(lat, lon) }

    /**
     * Casts the named source to GeoJsonSource and returns the features the map currently holds for
     * it.
     */
    private fun featuresOf(source: String) = (controller.map!!.style!!.getSource(source) as GeoJsonSource).querySourceFeatures()

    @Test
    fun aWorkerMovedToAnotherAreaShowsThereAndCancellingPutsItBack() {
        val token = signedIn("ash", "pokemon")
        // The returned area is passed to addWorker, which places the worker in Leith.
        val leith = server.addWorkerArea("Leith", 2)
        server.addWorkerArea("Portobello", 0)
        server.addWorker(token, "Pixel 7", leith)
        workersSheet()
        waitFor("Scans Leith")
        click("Change area")
        rule.onNodeWithText("3 workers ✓").assertExists()
        click("Portobello")
        click("Move it")
        waitFor("Scans Portobello")
        // After the move, the row shows the old area and offers to cancel.
        rule.onNodeWithText("Changed from Leith").assertExists()
        click("Cancel this change")
        waitFor("Scans Leith")
        rule.onNodeWithText("Cancel this change").assertDoesNotExist()
    }

    @Test
    fun aWorkerComesOffAfterTheWarningAndAnAddedOneComesOnToANewArea() {
        val token = signedIn("brock", "pokemon")
        server.addWorker(token, "Old phone", server.addWorkerArea("Dalkeith", 1))
        workersSheet()
        waitFor("Scans Dalkeith")
        click("Clear")
        // substring is set because the warning text goes on past this part.
        rule.onNodeWithText("Old phone stops scanning Dalkeith", substring = true).assertExists()
        click("Take it off")
        waitFor("Old phone came off Dalkeith")
        // With the worker off, its row shows Not scanning yet.
        rule.onNodeWithText("Not scanning yet").assertExists()
        // Undo puts the worker back on Dalkeith.
        click("Undo")
        waitFor("Scans Dalkeith")
        click("Add another worker ›")
        waitFor("Not scanning yet")
        click("Pick an area")
        rule.onNodeWithText("Add to an area we scan").assertExists()
        rule.onNodeWithText("Name for your area (everyone sees it)").performTextInput("Cramond")
        rule.onNodeWithText("Start “Cramond”").performScrollTo().performClick()
        waitFor("Scan Cramond")
        click("Scan Cramond")
        waitFor("Scans Cramond")
    }

    @Test
    fun workersAreForMembersOnly() {
        // No features are given, so the sheet shows the members message.
        signedIn("gary")
        workersSheet()
        waitFor("Alerts are for registered PP Maps members.")
    }

    @Test
    fun scanHerePostsTheChosenSizeAndTheBannerShowsWhatWasFound() {
        signedIn("misty", "pokemon")
        // on the first spot of the ring around the centre: only "Nearby streets" reaches it
        server.addPokemon(JsonObject().apply {
            addProperty("id", "ring1"); addProperty("pokemon_id", 1)
            // sqrt(3)·70 is about 121.2 m north. At 111,320 m per degree of latitude that is about
            // 0.00109°, one ring-step from the centre.
            addProperty("lat", 51.0 + sqrt(3.0) * 70 / 111_320.0); addProperty("lon", -1.0)
            addProperty("expire_timestamp", System.currentTimeMillis() / 1000 + 900)
        })
        longPress(51.0, -1.0)
        click("Nearby streets")
        waitFor("Done! Here now: 1 Pokémon")
        // the circle and the seven spots, each done
        assertEquals(1, featuresOf("scan").size)
        val spots = featuresOf("scout")
        // Seven spots: the centre plus the six of its ring.
        assertEquals(7, spots.size)
        assertTrue(spots.all { it.getBooleanProperty("done") })
        longPress(51.0, -1.0)
        click("This spot")
        // This spot scans only the centre, and the ring Pokémon lies outside it.
        waitFor("Done! Here now: 0 Pokémon")
    }

    @Test
    fun aScanRefusedByTheServerShowsWhy() {
        signedIn("tracey")
        longPress(51.5, -1.0)
        click("This spot")
        // The refused scan shows the server's message in the banner.
        waitFor("Alerts are for registered PP Maps members.")
    }

    @Test
    fun questScanAndTheScanZoneFollowWhatTheAccountMay() {
        val token = signedIn("dawn", "pokemon")
        // checkAdmin is rerun after each grant so the scan menu reflects the account's current
        // rights.
        runBlocking { app.admin.checkAdmin() }
        longPress(52.0, -1.0)
        waitFor("Nearby streets")
        // No quest or admin sections appear before any grant.
        rule.onNodeWithText("QUESTS").assertDoesNotExist()
        rule.onNodeWithText("ADMIN").assertDoesNotExist()
        server.grantQuestScan(token)
        runBlocking { app.admin.checkAdmin() }
        waitFor("QUESTS")
        // Quest scan offers 400 m but not the admin's 800 m.
        rule.onNodeWithText("400 m").assertExists()
        rule.onNodeWithText("800 m").assertDoesNotExist()
        // admins get the wider circle and the scan zone
        server.grantAdmin(token)
        runBlocking { app.admin.checkAdmin() }
        waitFor("800 m")
        rule.onNodeWithText("91 spots").assertExists()
        // The stop at 52.0005 is about 56 m north of the press point (0.0005° × 111,320 m) and
        // carries one quest.
        server.addPokestop(JsonParser.parseString("""{"id":"qs1","name":"Fountain","lat":52.0005,"lon":-1.0,
            "quests":[{"title":"catch_pokemon","target":5,"reward":{"type":7,"info":{"pokemon_id":25}}}]}""").asJsonObject)
        rule.onNodeWithText("Scan").performScrollTo().performClick()
        waitFor("Quest scan finished: 1 quest")
        click("Done")
        rule.onNodeWithText("Quest scan finished: 1 quest").assertDoesNotExist()
        // Finishing the quest scan turns the quests layer on.
        assertTrue(MapLayer.QUESTS in app.store.layers)
        // the admin's scan zone: a honeycomb of three rings
        longPress(52.0, -1.0)
        // 37 = 1 + 6 + 12 + 18, the centre plus three rings.
        rule.onNodeWithText("37 spots").performScrollTo().performClick()
        waitFor("Done! Here now: 0 Pokémon")
        // All 37 spots are drawn in the scout source.
        assertEquals(37, featuresOf("scout").size)
    }
}
