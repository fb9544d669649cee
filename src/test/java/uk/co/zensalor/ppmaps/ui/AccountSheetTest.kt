/*
 * Drives MainActivity's account sheet through Compose test actions against the StandInServer:
 * signing out, changing appearance, starting a trial, taking the tour, and checking for updates.
 * The helpers sign a user in with a server-issued token and chosen features, dismiss the
 * first-start tour, and wait up to ten seconds for text before acting on it. After each test the
 * main looper runs for one second of queued work.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.TestHost

/** The account sheet, opened from the main screen's account button. */
@RunWith(RobolectricTestRunner::class)
class AccountSheetTest : OnStandIns() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = TestHost.server
    private val app: PPMapsApp get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun signIn(user: String, vararg features: String): String {
        // Points WorkManager at this test's application before the store is signed in.
        TestHost.startWorkManager(app)
        val token = server.issueToken(user)
        server.setPermissions(token, features.toList())
        // The store takes the token directly, as after a finished sign-in. Its features are
        // whatever the server was told for that token.
        app.store.signedIn(token)
        return token
    }

    private fun openAccount() {
        // the first-start tour covers the buttons
        if (rule.onAllNodesWithText("Skip tour").fetchSemanticsNodes().isNotEmpty()) {
            rule.onNodeWithText("Skip tour").performClick()
        }
        rule.onNodeWithContentDescription("Account").performClick()
    }

    private fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        // Waits for at least one match, because onNodeWithText fails while the text has not
        // appeared yet. It also fails when more than one node matches.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNodeWithText(text, substring)
    }

    /** A node of the account sheet, scrolled into view. */
    private fun row(text: String) = node(text).performScrollTo()

    @Test
    fun signOutFromTheSheetClearsTheAccount() {
        signIn("misty", "pokemon")
        openAccount()
        row("Sign out").performClick()
        assertNull(app.store.token)
        assertFalse(app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).contains("token"))
        assertFalse(app.admin.isAdmin())
        // The sign-in button coming back shows that the sheet is in its signed-out state.
        node("Sign in with Discord")
    }

    @Test
    fun anAppearanceChangeFlipsTheTheme() {
        // Searches the view tree depth first for the first MapView under the decor view.
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var map: MapLibreMap? = null
        find(rule.activity.window.decorView)!!.getMapAsync { map = it }
        // The style loads asynchronously, so the test waits for it before reading its uri.
        TestHost.waitFor { map?.style != null }
        // Under the starting appearance the map uses mapStyleUrl(true). Choosing Light should
        // switch it to mapStyleUrl(false).
        assertEquals(mapStyleUrl(true), map!!.style!!.uri)
        openAccount()
        row("Light").performClick()
        assertEquals(Appearance.LIGHT, app.store.appearance)
        TestHost.waitFor {
            // Idling Compose inside the loop lets the theme change reach the map before each
            // check.
            rule.waitForIdle()
            map!!.style?.uri == mapStyleUrl(false)
        }
    }

    @Test
    fun theTrialStartsOnlyWhenTheServerGrantsItAndRefreshesTheFeatures() {
        signIn("brock")
        openAccount()
        // Pay now shows that the card has loaded for an account with no trial offer, so the trial
        // button's absence is meaningful.
        node("Pay now")
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("Start my free trial").fetchSemanticsNodes().isEmpty())
        // another account, offered a trial: the card loads its offer
        val token = server.issueToken("ash")
        // offerTrial and setTrialFeatures set what this account is offered and what starting the
        // trial grants.
        server.offerTrial(token, 3)
        server.setTrialFeatures(listOf("pokemon"))
        // Switching the store to the new token makes the card load this account's offer.
        app.store.signedIn(token)
        node("Start my free trial").performClick()
        node("You're in! ✅")
        // The features refresh once the trial starts; the loop waits until pokemon is among them.
        TestHost.waitFor { app.store.features?.contains("pokemon") == true }
        node("Manage membership ›")
    }

    @Test
    fun takeTheTourShowsItsFirstStep() {
        openAccount()
        // The tour must be absent beforehand, so its first step can only come from Take the tour.
        assertTrue(rule.onAllNodesWithText("Welcome to PP Maps").fetchSemanticsNodes().isEmpty())
        row("Take the tour").performClick()
        node("Welcome to PP Maps")
    }

    @Test
    fun anUpdateIsFoundDownloadedWithProgressAndRefusedWhenItsDigestIsWrong() {
        // A body of 100 000 bytes, each its index mod 251, to compare byte for byte after the
        // download.
        val apk = ByteArray(100_000) { (it % 251).toByte() }
        // Version 9.9 with code 99 is newer than the installed app, which the sheet reports as
        // 1.0.
        server.publishRelease("9.9", 99, apk)
        // Lets the app request package installs, so the flow gets as far as the install intent.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // the download reports its progress up to the whole file
        val release = runBlocking { Updater.check(app) }!!
        val seen = mutableListOf<Float>()
        runBlocking { Updater.download(app, release) { seen += it } }
        // Progress must arrive more than once, never go down, and end at exactly 1.
        assertTrue(seen.size > 1 && seen.zipWithNext().all { (a, b) -> a <= b } && seen.last() == 1f)

        openAccount()
        row("Check for updates").performClick()
        node("PP Maps 9.9 is ready (you have 1.0)", substring = true)
        node("Update now").performClick()
        node("Install")
        // Robolectric records the started activity: an ACTION_VIEW on the FileProvider URI of the
        // cached APK.
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://uk.co.zensalor.ppmaps.fileprovider/updates/ppmaps-9.9.apk", install.data.toString())
        val file = File(app.cacheDir, "updates/ppmaps-9.9.apk")
        // The cached file must hold exactly the published bytes.
        assertTrue(file.readBytes().contentEquals(apk))

        // the host now serves other bytes under the release's digest
        server.putFile("/update/ppmaps-9.9.apk", ByteArray(100_000), "application/vnd.android.package-archive")
        // Later closes the ready dialog, so the check can run again.
        node("Later").performClick()
        row("Check for updates").performClick()
        node("Update now").performClick()
        // The zeroed bytes fail the digest check, so the cached file is deleted and no Install
        // button is offered.
        node("match the release's checksum", substring = true)
        assertFalse(file.exists())
        assertTrue(rule.onAllNodesWithText("Install").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun noUpdateSaysYoureOnTheLatestVersion() {
        // Version 0.9 with code 0 is not newer than the installed 1.0, so the check ends in a
        // toast instead of a dialog.
        server.publishRelease("0.9", 0, ByteArray(10))
        openAccount()
        row("Check for updates").performClick()
        // ShadowToast records toasts. Waiting until one exists avoids reading null before the
        // check has finished.
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You're on the latest version (1.0).", ShadowToast.getTextOfLatestToast())
    }
}
