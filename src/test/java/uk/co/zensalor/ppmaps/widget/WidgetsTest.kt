/*
 * Exercises the widget, watch and nearby-query code under Robolectric, with TestHost.server as the
 * backend that each test seeds with pokemon, gyms, names or files before calling the app. Signing
 * in means issuing a server token, granting it the "pokemon" permission and committing it under
 * "token" in the "ppmaps" preferences, which is where the widget receiver and worker are expected
 * to find it; direct MiniDiadem calls take the token as an argument instead. Each test checks the
 * end of its path: the data item WatchSync wrote, the snapshot WidgetData stored, or the text the
 * placed widget shows, gathered by texts.
 */
package uk.co.zensalor.ppmaps.widget

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.TestHost
import uk.co.zensalor.ppmaps.shared.MiniDiadem
import uk.co.zensalor.ppmaps.shared.WatchPrefs
import uk.co.zensalor.ppmaps.shared.icon
import uk.co.zensalor.ppmaps.watch.WatchSync

/** The widgets, their data and worker, the watch push and the shared nearby queries, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest : OnStandIns() {
    // The base URLs are read once, when MiniDiadem is first used, so the server comes first.
    private val server = TestHost.server
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Unix seconds, re-read on each use; now + 600 is ten minutes ahead.
     */
    private val now get() = System.currentTimeMillis() / 1000

    /**
     * One pokemon as server JSON, expiring ten minutes after the current second so it is still
     * live when queried.
     */
    private fun mon(id: String, pokemonId: Int, iv: Double, lat: Double, lon: Double) = JsonObject().apply {
        addProperty("id", id); addProperty("pokemon_id", pokemonId); addProperty("iv", iv)
        addProperty("lat", lat); addProperty("lon", lon); addProperty("expire_timestamp", now + 600)
    }

    /**
     * The token gets only the "pokemon" permission and is committed synchronously, so code reading
     * the preference right after sees it; it is returned for calls that take it directly.
     */
    private fun signIn(user: String): String {
        val token = server.issueToken(user)
        server.setPermissions(token, listOf("pokemon"))
        app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).edit().putString("token", token).commit()
        return token
    }

    /** Runs the worker directly: Robolectric's JobScheduler never starts jobs. */
    private fun runWorker() = runBlocking {
        val exec = Executors.newSingleThreadExecutor()
        // Empty input, run attempt and generation 0; the factory is never used, and any progress
        // or foreground request throws, failing the test.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            exec, Dispatchers.Default, WorkManagerTaskExecutor(exec),
            object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") })
        WidgetRefreshWorker(app, params).doWork()
    }

    /**
     * Depth-first in child order: a TextView gives its text, a group its children's texts,
     * anything else or null nothing.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun watchSyncPutsTokenNamesAndLocation() {
        val state = Uri.parse("wear://*/ppmaps/state")
        // Expected mapping: "poke_25" to names["25"], bare "1" to names["1"], "item_1" to
        // items["1"], "grunt_a_4" to grunts["4"]; "item_x" has no number and is left out of items.
        WatchSync.push(app, "tok", mapOf("poke_25" to "Pikachu", "1" to "Bulbasaur", "item_1" to "Poke Ball",
            "item_x" to "not numbered", "grunt_a_4" to "Grunt"), 51.5, -0.1)
        val m = DataMapItem.fromDataItem(Wearable.getDataClient(app).getDataItem(state).result).dataMap
        assertEquals("tok", m.getString("token"))
        assertEquals("Pikachu", m.getDataMap("names").getString("25"))
        assertEquals("Bulbasaur", m.getDataMap("names").getString("1"))
        assertEquals(setOf("1"), m.getDataMap("items").keySet())
        assertEquals("Grunt", m.getDataMap("grunts").getString("4"))
        assertEquals(-0.1, m.getDouble("lon"), 0.0)

        // signed out: an empty token and nothing else
        WatchSync.push(app, null, emptyMap(), null, null)
        val out = DataMapItem.fromDataItem(Wearable.getDataClient(app).getDataItem(state).result).dataMap
        // Only the token key remains, so the second push replaced the item rather than merging
        // into it.
        assertEquals(setOf("token"), out.keySet())
        assertEquals("", out.getString("token"))
    }

    @Test
    fun locationIsCapturedOnlyWhenItMoves() {
        TestHost.startWorkManager(app)
        // Without a location permission the location client throws SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FusedLocationProviderClient.setLocation(Location("test").apply { latitude = 51.5; longitude = -0.12 })
        var captured: Pair<Double, Double>? = null
        WidgetData.captureLocation(app) { lat, lon -> captured = lat to lon }
        // The callback may arrive asynchronously, so poll for it.
        TestHost.waitFor { captured != null }
        assertEquals(51.5 to -0.12, captured)
        assertEquals(51.5 to -0.12, WidgetData.lastLocation(app))
        // 0.0005 degrees of latitude is about 56 m (one degree is about 111 km), under 200 m, so
        // nothing is saved; 0.1 degrees is about 11 km and is saved.
        assertFalse(WidgetData.saveLocation(app, 51.5005, -0.12))   // under 200 m
        assertTrue(WidgetData.saveLocation(app, 51.6, -0.12))
        WidgetData.refreshAll(app)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("ppmaps-widgets-refresh").get().size)
    }

    @Test
    fun nearbyAsksForNinetyPlusAndRaids() = runBlocking {
        // IV 95.6 clears the ninety-plus filter and 40.0 does not.
        server.addPokemon(mon("m1", 25, 95.6, 51.5, -0.12))
        server.addPokemon(mon("m2", 1, 40.0, 51.5, -0.12))
        server.addGym(JsonObject().apply {
            addProperty("id", "g1"); addProperty("name", "Gym"); addProperty("raid_level", 5); addProperty("raid_pokemon_id", 150)
            // Started 60 s ago and ends in ten minutes: a raid under way now.
            addProperty("raid_battle_timestamp", now - 60); addProperty("raid_end_timestamp", now + 600)
            addProperty("lat", 51.501); addProperty("lon", -0.12)
        })
        server.putNames(mapOf("poke_25" to "Pikachu", "poke_150" to "Mewtwo"))
        val token = signIn("ash")
        val names = MiniDiadem.pokemonNames()
        assertEquals("Pikachu", names["25"])

        val mons = MiniDiadem.nearby(false, token, 51.5, -0.12, names)
        assertEquals(listOf("m1"), mons.map { it.id })
        // 95.6 rounded to a whole percent.
        assertEquals("96%", mons[0].detail)
        assertEquals("ppmaps", mons[0].deepLink.scheme)
        assertEquals("Mewtwo", MiniDiadem.nearby(true, token, 51.5, -0.12, names).single().name)
        val watch = MiniDiadem.watch(token, 51.5, -0.12, WatchPrefs(), names, emptyMap(), emptyMap())
        assertEquals(listOf("m1"), watch.pokemon.map { it.id })
        assertEquals(listOf("g1"), watch.raids.map { it.id })
        // A token the server never issued must surface as MiniDiadem.Failure with code 401.
        try {
            MiniDiadem.nearby(false, "not-a-token", 51.5, -0.12, names); fail()
        } catch (e: MiniDiadem.Failure) {
            assertEquals(401, e.code)
        }

        // A 200x100 PNG served for pokemon 25; icon must return it 96 px wide.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.putFile("/uicons/shuffle/pokemon/25.png", png, "image/png")
        val bitmap = icon(mons[0], 96)
        assertNotNull(bitmap)
        assertEquals(96, bitmap!!.width)
        // false selects the pokemon slot that read also uses; icons are keyed by item id.
        WidgetData.write(app, false, WidgetData.Snapshot(now, mons, 51.5, -0.12), mapOf("m1" to bitmap))
        val (snapshot, icons) = WidgetData.read(app, false)
        assertEquals("Pikachu", snapshot.items.single().name)
        assertEquals(setOf("m1"), icons.keys)
    }

    @Test
    fun placedWidgetShowsPromptThenRefreshedList() {
        TestHost.startWorkManager(app)
        // With no token the first render should be the sign-in prompt.
        app.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).edit().remove("token").commit()
        val awm = AppWidgetManager.getInstance(app)
        val id = shadowOf(awm).createWidget(PokemonWidgetReceiver::class.java, android.R.layout.simple_list_item_1)
        shadowOf(awm).putWidgetInfo(id, AppWidgetProviderInfo().apply {
            provider = ComponentName(app, PokemonWidgetReceiver::class.java); minWidth = 250; minHeight = 250
        })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(app, PokemonWidgetReceiver::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // getViewFor can throw before anything is shown, so a failure counts as no text while
        // polling.
        TestHost.waitFor(15) { "BEST NEARBY" in runCatching { texts(shadowOf(awm).getViewFor(id)) }.getOrDefault(emptyList()) }
        assertTrue("Open PP Maps and sign in" in texts(shadowOf(awm).getViewFor(id)))

        // Placed at 40.0, 1.0, the position written into the widget preferences below.
        server.addPokemon(mon("w1", 25, 100.0, 40.0, 1.0))
        server.putNames(mapOf("poke_25" to "Pikachu"))
        signIn("misty")
        // Those preferences keep lat and lon as raw long bits of the doubles; clear drops any
        // earlier state first.
        app.getSharedPreferences("ppmaps-widgets", Context.MODE_PRIVATE).edit().clear()
            .putLong("lat", java.lang.Double.doubleToRawLongBits(40.0))
            .putLong("lon", java.lang.Double.doubleToRawLongBits(1.0)).commit()
        runWorker()
        // the periodic refresh that the first run queued may be rewriting the snapshot in the background
        TestHost.waitFor(15) { WidgetData.read(app, false).first.items.map { it.id } == listOf("w1") }
        TestHost.waitFor(15) { "Pikachu" in texts(shadowOf(awm).getViewFor(id)) }
    }
}
