/*
 * Drives the alerts sheet end to end under Robolectric. Each test signs a user in on TestHost's
 * server and works the sheet through Compose semantics. It then checks both the screen text and
 * what the server stored, read back through AlertsApi.request. waitFor is the shared pump: it
 * advances the compose clock and the main looper together until a condition holds, because the
 * sheet's loads and delayed syncs only progress when both move. The rule chain writes the tour
 * flag before the activity starts, and tests that install a push sink clear it in finally.
 */
package uk.co.zensalor.ppmaps.ui

import android.Manifest
import android.app.NotificationManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.PushService
import uk.co.zensalor.ppmaps.TestHost
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.ui.alerts.AlertsApi

/** The alerts sheet, opened from the main screen's bell or a pin's, on the stand-in relay. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest : OnStandIns() {
    /**
     * TestHost.server is shared rather than built per test, which is why a push sink set in a test
     * is put back to null in finally.
     */
    private val server = TestHost.server
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()
    /**
     * Not annotated as a rule itself; it runs inside the chain below, so the activity launches
     * only after the watcher's starting hook.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    // The first-start tour would cover the bell.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        // The watcher is the chain's outer rule, so this runs before the compose rule launches
        // MainActivity.
        override fun starting(description: Description) {
            TestHost.startWorkManager(app)
            // commit writes synchronously, so the flag is stored before the activity starts.
            app.getSharedPreferences("ppmaps", 0).edit().putBoolean("tourSeen", true).commit()
        }
    }).around(compose)

    /** Runs the app's looper and the compose clock until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // The limit is 10 s of wall-clock time. Each pass adds 100 ms to both clocks but sleeps
        // only 20 ms, so at most about 500 passes, or 50 s of virtual time, fit before the check
        // fails.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The compose clock is separate from the looper; without advancing it, the sheet's
            // delays never elapse.
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A short real sleep gives work running off the main thread time to finish between
            // passes.
            Thread.sleep(20)
        }
    }

    /**
     * Checks presence without asserting, so it works as a waitFor condition; no match gives false
     * instead of a failure.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Issues a token, sets its features on the server, signs the store in on the UI thread, then
     * waits for canSeePokemon. Tests that need a non-member strip the features only after this
     * returns.
     */
    private fun signIn(user: String, vararg features: String): String {
        val token = server.issueToken(user)
        server.setPermissions(token, features.toList())
        compose.runOnUiThread { app.store.signedIn(token) }
        waitFor { app.store.canSeePokemon }
        return token
    }

    private fun openAlerts() {
        compose.onNodeWithContentDescription("Alerts").performClick()
        // Either tracking data or an error ends the wait, so a refused load shows its message
        // instead of timing out.
        waitFor { !app.alerts.isBusy && (app.alerts.tracking != null || app.alerts.errorMessage != null) }
    }

    private fun scrollTo(text: String) {
        // Requiring VerticalScrollAxisRange picks the vertically scrolling sheet over any other
        // node that also offers scroll-to-node.
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(text))
    }

    @Test
    fun addEditAndDeleteARule() {
        val token = signIn("brock", "pokemon")
        openAlerts()
        compose.onNodeWithContentDescription("New alert").performClick()
        // Saving the new editor untouched stores its defaults; the server copy checked below holds
        // min_iv 90.
        compose.onNodeWithText("Save").performClick()
        waitFor { shown("Any Pokémon") }
        compose.onNodeWithText("Alert added").assertExists()
        assertEquals(90, rules(token).getAsJsonArray("pokemon")[0].asJsonObject["min_iv"].asInt)

        compose.onNodeWithText("Any Pokémon").performClick()
        // Saving with no edits reports Nothing to change rather than Alert changed.
        compose.onNodeWithText("Save").performClick()
        waitFor { shown("Nothing to change") }
        compose.onNodeWithText("Any Pokémon").performClick()
        compose.onNodeWithText("Edit alert").assertExists()
        // The IV menu opens from its current value, 90%.
        compose.onNodeWithText("90%").performClick()
        // the menu runs past the small test screen: its item is clicked through its action
        compose.onNodeWithText("100%").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Save").performClick()
        // The list row summarises the edited rule: 100% IV and a 500 m radius around the user.
        waitFor { shown("100%+ IV, within 500 m of me") }
        compose.onNodeWithText("Alert changed").assertExists()
        val pokemon = rules(token).getAsJsonArray("pokemon")
        // Still one rule, so the edit replaced the entry instead of adding a second.
        assertEquals(1, pokemon.size())
        assertEquals(100, pokemon[0].asJsonObject["min_iv"].asInt)

        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete this alert?").assertExists()
        // This is the dialog's confirm; the first Delete only asks.
        compose.onNodeWithText("Delete").performClick()
        waitFor { shown("No alerts yet. Tap + to add one.") }
        assertEquals(0, rules(token).getAsJsonArray("pokemon").size())
    }

    /**
     * Reads the account's rules from the server as JSON, so assertions check what was stored
     * rather than what the UI shows.
     */
    private fun rules(token: String) = runBlocking { AlertsApi.request("tracking", token) }.asJsonObject

    @Test
    fun aNewAlertSwitchesKindAndPicksARaidBossBySearch() {
        // Names are keyed poke_ plus the id; 384 comes back below as the saved pokemon_id.
        server.putNames(mapOf("poke_150" to "Mewtwo", "poke_384" to "Rayquaza"))
        val token = signIn("blaine", "pokemon")
        openAlerts()
        // The boss search below filters these names, so they must be loaded first.
        waitFor { app.alerts.names.isNotEmpty() }
        compose.onNodeWithContentDescription("New alert").performClick()
        compose.onNodeWithText("Quest").performClick()
        compose.onNodeWithText("Raid").performClick()
        compose.onNodeWithText("5★ Legendary").performClick()
        compose.onNodeWithText("Bosses").performClick()
        // The query rayq matches only Rayquaza, so Mewtwo must drop out of the list.
        compose.onNode(hasSetTextAction()).performTextInput("rayq")
        compose.onNodeWithText("Mewtwo").assertDoesNotExist()
        compose.onNodeWithText("Rayquaza").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns to the editor, whose boss row now names the pick.
        compose.onNodeWithText("Rayquaza ›").assertExists()
        compose.onNodeWithText("Save").performClick()
        // Polled on the server because the save completes asynchronously.
        waitFor { rules(token).getAsJsonArray("raid").size() == 1 }
        assertEquals(384, rules(token).getAsJsonArray("raid")[0].asJsonObject["pokemon_id"].asInt)
    }

    @Test
    fun aRaidPinsBellOpensTheEditorFilled() {
        signIn("misty", "pokemon")
        compose.runOnUiThread {
            // A level-5 raid pin; the editor opened from its bell must preselect Raid and 5★
            // Legendary from the pin's layer and level.
            app.store.selected = MapPin("raid-1", MapLayer.RAIDS, 51.5, -0.12, "Level 5 raid", icons = emptyList(), level = 5)
        }
        compose.onNodeWithContentDescription("Alert").performClick()
        compose.onNodeWithText("New alert").assertExists()
        compose.onNodeWithText("Raid").assertIsSelected()
        compose.onNodeWithText("5★ Legendary").assertIsSelected()
    }

    @Test
    fun anEmptyRuleCantBeSaved() {
        signIn("tracey", "pokemon")
        openAlerts()
        compose.onNodeWithContentDescription("New alert").performClick()
        // Kind and level are picked but no boss is chosen; Save is checked as disabled below.
        compose.onNodeWithText("Raid").performClick()
        compose.onNodeWithText("5★ Legendary").performClick()
        compose.onNodeWithText("Save").assertIsNotEnabled()
    }

    @Test
    fun quietHoursRoundTrip() {
        val token = signIn("erika", "pokemon")
        // The quiet window crosses midnight, 22 to 6, and the sheet renders it as 22:00 to 06:00.
        val quiet = JsonParser.parseString("""{"on":true,"startHour":22,"endHour":6,"allowHundos":true}""")
        runBlocking {
            // Written to the server before the sheet opens, so the sheet must load it rather than
            // show a local default.
            AlertsApi.request("prefs", token, "PUT", JsonObject().apply {
                add("data", JsonObject().apply { add("quiet", quiet) })
                addProperty("updated", 1)
            })
        }
        openAlerts()
        // The loaded setting must reach the store before the row is tapped.
        waitFor { app.alerts.quiet.on }
        scrollTo("No alerts from 22:00 to 06:00")
        compose.onNodeWithText("No alerts from 22:00 to 06:00").performClick()
        // PrefsSync pushes the change two seconds after the last one
        waitFor {
            // Each waitFor pass advances the clocks 100 ms, so the two-second delay passes after
            // about twenty polls.
            val data = runBlocking { AlertsApi.request("prefs", token) }.asJsonObject["data"].asJsonObject
            // The ?. chain treats a missing quiet object as not yet done instead of throwing.
            data["quiet"]?.asJsonObject?.get("on")?.asBoolean == false
        }
        assertFalse(app.alerts.quiet.on)
    }

    @Test
    fun aTestAlertReportsItsCounts() {
        signIn("gary", "pokemon")
        openAlerts()
        scrollTo("Send a test alert")
        // the phone registered its token at sign-in, but nothing delivers it
        waitFor { server.devicesOf("gary").isNotEmpty() }
        // No sink is installed yet, so delivery fails and the failure message appears.
        compose.onNodeWithText("Send a test alert").performClick()
        waitFor { shown("The test didn't reach your phone. Open PP Maps on it and allow notifications.") }
        val pushes = mutableListOf<Map<String, String>>()
        // The sink records each push's data and returns true, which counts as delivered here. Adds
        // are made under a lock on the list in case the sink runs on another thread.
        server.setPushSink { _, data -> synchronized(pushes) { pushes.add(data) }; true }
        try {
            compose.onNodeWithText("Send a test alert").performClick()
            waitFor { shown("Test sent — check your notifications.") }
        } finally {
            server.setPushSink(null)
        }
        // single() also proves exactly one push went out.
        assertEquals("Test alert", pushes.single()["title"])
    }

    @Test
    fun aPushWithAPositionPostsANotificationAndTheHistoryFliesThere() {
        val token = signIn("lance", "pokemon")
        // Notification permission is granted before the push is handled.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val pushes = mutableListOf<Map<String, String>>()
        server.setPushSink { _, data -> synchronized(pushes) { pushes.add(data) }; true }
        try {
            waitFor { server.devicesOf(token).isNotEmpty() }
            // One registered device; the send is expected to report 1.
            assertEquals(1, server.sendAlert(token, "Dragonite", "100% IV", 51.51, -0.13))
        } finally {
            server.setPushSink(null)
        }
        val service = Robolectric.setupService(PushService::class.java)
        // The captured data map is replayed into PushService as a RemoteMessage, since nothing
        // delivers the push here.
        service.onMessageReceived(RemoteMessage(Bundle().apply { pushes.single().forEach { (k, v) -> putString(k, v) } }))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        val tap = shadowOf(posted.contentIntent).savedIntent
        // Prefix match on the deep link; anything after the longitude is not checked.
        assertTrue(tap.data.toString().startsWith("ppmaps://open?lat=51.51&lon=-0.13"))
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(listOf("View on map", "Navigate"), posted.actions.map { it.title.toString() })

        openAlerts()
        // History loads separately from the rules, so the test waits for it before scrolling.
        waitFor { app.alerts.historyLoaded }
        scrollTo("Dragonite")
        compose.onNodeWithText("Dragonite").performClick()
        // Tapping a history entry closes the sheet.
        compose.onNodeWithText("Your alerts").assertDoesNotExist()
        // Depth-first search of the view tree for the first MapView; it gives null if there is
        // none.
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var map: MapLibreMap? = null
        // getMapAsync runs on the UI thread, and the map is captured for the wait below.
        compose.runOnUiThread { find(compose.activity.window.decorView)!!.getMapAsync { map = it } }
        waitFor { map != null }
        assertEquals(51.51, map!!.cameraPosition.target!!.latitude, 1e-9)
    }

    @Test
    fun savedSpotsNeedThePositionAndCanBeDeleted() {
        val token = signIn("sabrina", "pokemon")
        // Location is denied first, so the first attempt fails with the message below.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        openAlerts()
        compose.onNodeWithText("Save where I am").performClick()
        waitFor { shown("Couldn't find where you are. Allow location for PP Maps and try again.") }

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The position for the second attempt is 51.5, -0.12, and the saved spot's latitude is
        // checked against it.
        FusedLocationProviderClient.setLocation(Location("test").apply { latitude = 51.5; longitude = -0.12 })
        compose.onNodeWithText("Save where I am").performClick()
        waitFor { shown("Name this spot") }
        compose.onNode(hasSetTextAction()).performTextInput("Home")
        compose.onNodeWithText("Save").performClick()
        waitFor { shown("Saved Home") }
        // The spot is read back from the account record under locations.named.
        val named = runBlocking { AlertsApi.request("me", token) }.asJsonObject["locations"].asJsonObject["named"].asJsonArray
        assertEquals(51.5, named.single().asJsonObject["latitude"].asDouble, 1e-9)
        compose.onNodeWithContentDescription("Delete Home").performClick()
        waitFor { !shown("Home") }
    }

    @Test
    fun aNonMemberSeesTheMembersMessage() {
        val token = signIn("jessie", "pokemon")
        // Features are emptied only after signIn returned, since its wait on canSeePokemon has
        // already passed.
        server.setPermissions(token, emptyList())
        openAlerts()
        // No wait is needed here because openAlerts already waited for an error or tracking data.
        assertTrue(shown("Alerts are for registered PP Maps members."))
    }
}
