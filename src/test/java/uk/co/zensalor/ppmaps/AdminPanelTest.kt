package uk.co.zensalor.ppmaps

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.zensalor.ppmaps.net.Relay

/**
 * Every test in the class runs on the JVM under Robolectric, on a fixed 400 by 1000 dp screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class AdminPanelTest : OnStandIns() {
    /**
     * The rule launches MainActivity before each test, so signIn moves the existing scenario
     * rather than starting a new one.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * All seeding and all server-side checks go through this one TestHost.server.
     */
    private val server = TestHost.server
    /**
     * The application is read on each access, so it is always the one the runner set up for the
     * current test.
     */
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()

    /** Signs in as [user] and resumes the activity, which asks the relay for the role. */
    private fun signIn(user: String, admin: Boolean): String {
        // The tour is dismissed while the clock still advances on its own, before auto-advance is
        // turned off.
        tap("Skip tour")
        // the clock moves only in until(), so blinking cursors and spinners never hold up idling
        rule.mainClock.autoAdvance = false
        val token = server.issueToken(user)
        if (admin) server.grantAdmin(token)
        TestHost.startWorkManager(app)
        app.store.signedIn(token)
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // Only admins wait here, because for a non-admin there is no change in state to wait for;
        // that test checks absence instead.
        if (admin) until { app.admin.isAdmin() }
        return token
    }

    /** Lets the main looper and the relay calls run until [done] holds. */
    private fun until(done: () -> Boolean) {
        // The deadline is 20 seconds of wall-clock time, not of the paused main clock, so a
        // condition that never holds ends in "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the paused clock 600 ms in two steps and waits for idle; the 20 ms
            // sleep gives the relay calls time to answer between rounds.
            rule.mainClock.advanceTimeBy(100)
            rule.mainClock.advanceTimeBy(500)
            rule.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun tap(text: String) {
        // It waits for the text first, then clicks the last matching node, so the latest one in
        // the tree wins when the text appears more than once.
        waitForText(text)
        rule.onAllNodesWithText(text).onLast().performClick()
    }

    /**
     * index picks among icons with the same description; the wait needs more than index nodes, so
     * index 1 waits for at least two.
     */
    private fun tapIcon(description: String, index: Int = 0) {
        until { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size > index }
        rule.onAllNodesWithContentDescription(description)[index].performClick()
    }

    private fun type(field: String, text: String) {
        // The matcher needs a node that both shows the field text and accepts text input, so plain
        // text with the same words is not picked.
        val node = hasText(field) and hasSetTextAction()
        until { rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(node).performTextInput(text)
    }

    private fun waitForText(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The Devices entry appearing is what marks the panel as open.
     */
    private fun openPanel() {
        tapIcon("Admin")
        waitForText("Devices")
    }

    /**
     * Builds a GeoJSON Feature with an empty Polygon; props runs inside the properties object
     * after name is set, so it can add more properties or replace name.
     */
    private fun area(name: String, props: JsonObject.() -> Unit) = server.addArea(JsonObject().apply {
        addProperty("type", "Feature")
        add("properties", JsonObject().apply { addProperty("name", name); props() })
        add("geometry", JsonObject().apply { addProperty("type", "Polygon"); add("coordinates", JsonArray()) })
    })

    @Test
    fun aNonAdminGetsNoPanel() {
        signIn("ash", admin = false)
        // This sets the same flag the admin link sets; even so, a non-admin must see neither the
        // icon nor the Devices entry.
        rule.runOnUiThread { rule.activity.openAdmin = true }
        // With the clock paused, it is moved on by hand so pending recomposition runs before the
        // absence checks.
        rule.mainClock.advanceTimeBy(500)
            rule.waitForIdle()
        rule.onNodeWithContentDescription("Admin").assertDoesNotExist()
        rule.onNodeWithText("Devices").assertDoesNotExist()
        assertFalse(app.admin.canQuestScan)
    }

    @Test
    fun anAdminSeesTheOverviewAndRunsItsActions() {
        // The area is seeded with expected 3, active 2 and pokemonWorkers 2; the overview must
        // then show "2/3 workers".
        area("Leith") { addProperty("expected", 3); addProperty("active", 2); addProperty("pokemonWorkers", 2) }
        server.addDevice(JsonObject().apply {
            addProperty("id", "pixel-7"); addProperty("connected", true); addProperty("enabled", true)
        })
        // Sign-in comes after seeding, so the first overview already holds this area and device.
        signIn("brock", admin = true)
        assertTrue(app.admin.canQuestScan)
        // The role answer also carries the quest-scan limits, and the radius must equal 800
        // exactly.
        assertEquals(800.0, app.admin.questScanMaxRadius, 0.0)
        openPanel()
        waitForText("Leith")
        rule.onNodeWithText("2/3 workers").assertExists()
        // the game-wide quest scan switch, on and off again; a game-wide action from the menu
        // the switch stays disabled until the relay has answered
        tap("Start quest scan")
        // This text appears only once the relay has answered the switch.
        waitForText("Quest scan is on for members")
        tap("Stop quest scan")
        waitForText("Quest scan is off for members")
        // Once the switch is off, the store holds false, not null.
        assertEquals(false, app.admin.questScanForAll)
        tapIcon("More")
        tap("Send a test outage alert")
        // The check reads the action the server recorded, not the screen.
        until { server.adminActions().any { it["path"].asString == "test-outage" } }
        // an area's worker counts
        tap("Leith")
        waitForText("Save worker counts")
        // Index 1 is the second More icon on screen.
        tapIcon("More", 1)
        tap("Save worker counts")
        until { server.adminActions().any { it["path"].asString.endsWith("/workers") } }
        val saved = server.adminActions().last { it["path"].asString.endsWith("/workers") }
        // The saved body carries 3 for pokemonWorkers, not the 2 the area was seeded with.
        assertEquals(3, saved["body"].asJsonObject["pokemonWorkers"].asInt)
        // a device action, named after itself
        tapIcon("Back")
        tap("Devices")
        waitForText("pixel-7")
        tapIcon("Actions")
        tap("Disable")
        // The confirmation names the device that was acted on.
        waitForText("pixel-7 disabled")
        assertTrue(server.adminActions().any { it["path"].asString == "device/pixel-7/disable" })
        // The overview held in app.admin catches up after the action, which the loop waits for.
        until { app.admin.overview?.devices?.single()?.enabled == false }
    }

    @Test
    fun theStatsPageChartsTheStandInsSeries() {
        // This is in epoch seconds, the unit of the seeded stats and round times.
        val now = System.currentTimeMillis() / 1000
        area("Stats Town") {}
        // There are three samples: one three days old with 99,000, and two with 12,000 at one hour
        // old and now. ivMon is half of totMon each time, which gives the 50% checked below.
        for ((t, mons) in listOf(now - 3 * 86400 to 99000, now - 3600 to 12000, now to 12000)) {
            server.addAreaStats("Stats Town", JsonObject().apply {
                addProperty("t", t); addProperty("totMon", mons); addProperty("ivMon", mons / 2)
            })
        }
        // A round time of 150 seconds, recorded ten minutes ago, is shown as "2m 30s".
        server.addRoundTime("Stats Town", now - 600, 150)
        signIn("misty", admin = true)
        openPanel()
        waitForText("Stats Town")
        tap("Stats Town")
        tap("Scan stats ›")
        // 24h: two buckets an hour apart
        waitForText("24,000")
        rule.onNodeWithText("50%").assertExists()
        rule.onNodeWithText("2m 30s").assertExists()
        // The bucket times are compared as Doubles, so the Long seconds are converted.
        assertEquals(listOf(now - 3600.0, now.toDouble()), app.admin.statsBuckets.map { it.time })
        // 7d takes in the older bucket: 123,000 over 72 hours
        tap("7d")
        // 123,000 divided by 72 is 1,708.33, which is shown without decimals.
        waitForText("1,708")
        assertEquals(3, app.admin.statsBuckets.size)
    }

    @Test
    fun theGraphsHealthAndMembersShowTheStandInsData() {
        val now = System.currentTimeMillis() / 1000
        // Two fleet samples a minute apart, each listing the one device tab-a, give the graph its
        // data.
        for (ts in listOf(now - 60, now)) server.addFleetSample(JsonObject().apply {
            addProperty("ts", ts); addProperty("active", 3); addProperty("expected", 4); addProperty("online", 1); addProperty("total", 1)
            add("devices", JsonArray().apply { add(JsonObject().apply { addProperty("id", "tab-a"); addProperty("c", 1); addProperty("w", 3) }) })
        })
        // An account count of 1234 is shown with a grouping comma as "1,234".
        server.setAccounts("level30", 1234)
        // Nine good proxies and one bad name give "9 good · 1 bad" and list p-bad-1.
        server.setProxies("proxyco", 9, listOf("p-bad-1"))
        // The count of 4 and the message "Timed out" are shown together as "4× Timed out".
        server.logError("scanner", 4, "Timed out", "error")
        signIn("surge", admin = true)
        openPanel()
        tap("Graphs")
        waitForText("tab-a")
        tap("Health")
        waitForText("1,234")
        rule.onNodeWithText("9 good · 1 bad").assertExists()
        rule.onNodeWithText("p-bad-1").assertExists()
        // the logs load after the health figures
        waitForText("4× Timed out")
        tap("Members")
        // The members list includes the admin who signed in, surge.
        waitForText("surge")
    }

    @Test
    fun suspendThenUnsuspendMovesAMemberBetweenLists() {
        // One unpaid invoice, three days overdue, with one active service, puts one member on the
        // Billing page.
        server.addInvoice("unpaid", JsonObject().apply {
            addProperty("invoiceId", 501); addProperty("clientId", 9); addProperty("member", "Gym Leader Erika")
            addProperty("discordId", "d1"); addProperty("daysOverdue", 3); addProperty("total", 5.0)
            add("services", JsonArray().apply {
                add(JsonObject().apply { addProperty("id", 77); addProperty("status", "Active"); addProperty("product", "PP Maps") })
            })
        })
        signIn("erika-admin", admin = true)
        openPanel()
        tap("Billing")
        waitForText("Gym Leader Erika")
        tap("Suspend…")
        tap("Suspend quietly")
        // Once suspended, the member leaves the unpaid list, which then shows its empty text.
        waitForText("Nothing unpaid. 🎉")
        tap("Suspended")
        waitForText("Gym Leader Erika")
        tap("Unsuspend")
        // The first Unsuspend opens a second Unsuspend control; the wait needs both before the
        // last one is tapped.
        until { rule.onAllNodesWithText("Unsuspend").fetchSemanticsNodes().size == 2 }
        tap("Unsuspend")
        // The Suspended tab's count drops back to zero.
        waitForText("Suspended (0)")
    }

    @Test
    fun aTrialIsGivenExtendedAndEnded() {
        // sabrina exists on the server only so the member search can find her; she never signs in.
        server.issueToken("sabrina")
        signIn("koga", admin = true)
        openPanel()
        tap("Trials")
        waitForText("Running (0)")
        // A partial name is enough for the search to list sabrina.
        type("Find a member", "sabr")
        waitForText("sabrina")
        tap("sabrina")
        tap("Give")
        waitForText("Running (1)")
        tap("Extend")
        tap("Extend 3 days")
        // The confirmation names the member and the three days added.
        waitForText("sabrina extended by 3 days")
        tap("Extend")
        tap("End now")
        tap("End trial")
        // Ending the trial moves it out of Running, whose count goes back to zero.
        waitForText("Ended")
        rule.onNodeWithText("Running (0)").assertExists()
    }

    @Test
    fun anAnnouncementReachesTheStandIn() {
        val pushed = mutableListOf<Map<String, String>>()
        // The sink records each push's data and reports success; finally clears it so it does not
        // outlive this test.
        server.setPushSink { _, data -> pushed.add(data); true }
        try {
            val token = signIn("blaine", admin = true)
            // This registers a push token for this phone with the relay, so at least one phone
            // receives the announcement.
            runBlocking { Relay.post("register", token, JsonObject().apply { addProperty("token", "fcm-blaine") }) }
            openPanel()
            tapIcon("More")
            tap("Message")
            type("Title, e.g. Community Day today!", "Community Day")
            type("Message", "Starts at 2pm")
            tap("Send to everyone")
            waitForText("Done")
            // every registered phone, this one among them
            assertTrue(pushed.isNotEmpty())
            assertTrue(pushed.all { it["title"] == "Community Day" && it["body"] == "Starts at 2pm" })
            // Every push in the sink succeeded, so the result reads "N of N" with N the number
            // recorded.
            assertEquals("Sent to ${pushed.size} of ${pushed.size} phones.", app.admin.announceResult)
        } finally {
            server.setPushSink(null)
        }
    }

    @Test
    fun a403DropsTheRole() {
        val token = signIn("giovanni", admin = true)
        openPanel()
        // The admin role is revoked on the server after the panel opens, so the next admin call,
        // made by opening Members, is refused.
        server.revokeAdmin(token)
        tap("Members")
        until { !app.admin.isAdmin() }
        // The clock is moved on by hand so the screen recomposes without the panel before the
        // absence checks.
        rule.mainClock.advanceTimeBy(500)
            rule.waitForIdle()
        rule.onNodeWithText("Devices").assertDoesNotExist()
        rule.onNodeWithContentDescription("Admin").assertDoesNotExist()
    }
}
