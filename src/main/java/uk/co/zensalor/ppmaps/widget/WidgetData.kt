package uk.co.zensalor.ppmaps.widget

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.concurrent.TimeUnit

import uk.co.zensalor.ppmaps.shared.Distance
import uk.co.zensalor.ppmaps.shared.MiniDiadem
import uk.co.zensalor.ppmaps.shared.NearbyItem

/**
 * Shared storage for the home-screen widgets. Each widget kind (pokemon / raids) keeps a
 * snapshot file with its icons next to it as PNGs; the last known location and a cached
 * name list live in the widgets' preferences.
 */
object WidgetData {

    private const val PREFS = "ppmaps-widgets"
    private const val REFRESH = "ppmaps-widgets-refresh"
    private const val RETRY = "ppmaps-widgets-retry"
    private val gson = Gson()

    data class Snapshot(
        val at: Long = 0,
        val items: List<NearbyItem> = emptyList(),
        val lat: Double? = null,
        val lon: Double? = null,
        /** Status text, e.g. signed out, loading, or nothing nearby. */
        val message: String? = null,
        val failed: Boolean = false,
    )

    // ——— Files: <filesDir>/widgets/{kind}.json plus loose {kind}-{idHash}.png icons ———

    private fun dir(context: Context): File =
        File(context.filesDir, "widgets").apply { mkdirs() }

    private fun kind(raids: Boolean) = if (raids) "raids" else "pokemon"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    internal fun read(context: Context, raids: Boolean): Pair<Snapshot, Map<String, Bitmap>> {
        // This is checked before the file, so a signed-out user sees the prompt even if an old
        // snapshot is still stored.
        if (token(context) == null) return Snapshot(message = "Open PP Maps and sign in") to emptyMap()
        val snapshot = runCatching {
            gson.fromJson(File(dir(context), "${kind(raids)}.json").readText(), Snapshot::class.java)
        }.getOrNull() ?: return Snapshot(message = "Loading…") to emptyMap()

        // Drop expired items; eggs and items without an expiry stay.
        val now = System.currentTimeMillis() / 1000
        // Gson can set items to null when the JSON holds null, whatever the declared type, so
        // orEmpty guards it. Times are in seconds since the epoch.
        val items = snapshot.items.orEmpty().filter { it.kind == NearbyItem.Kind.EGG || (it.expires ?: Long.MAX_VALUE) > now }

        // Missing or undecodable icons are left out of the map.
        val bitmaps = items.mapNotNull { item ->
            iconFile(context, raids, item).takeIf(File::exists)
                ?.let { BitmapFactory.decodeFile(it.path)?.let { b -> item.id to b } }
        }.toMap()

        return snapshot.copy(
            items = items,
            message = snapshot.message ?: if (items.isEmpty()) emptyMessage(raids) else null,
        ) to bitmaps
    }

    internal fun emptyMessage(raids: Boolean) =
        if (raids) "No raids nearby right now" else "Nothing 90%+ nearby right now"

    internal fun write(context: Context, raids: Boolean, snapshot: Snapshot, bitmaps: Map<String, Bitmap>) {
        val keep = hashSetOf("${kind(raids)}.json")
        for (item in snapshot.items) {
            // Items without a bitmap keep no file, so any old icon for them is pruned below.
            val bitmap = bitmaps[item.id] ?: continue
            val file = iconFile(context, raids, item)
            // A failed compress is ignored, but the name is still kept.
            runCatching { file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
            keep += file.name
        }
        File(dir(context), "${kind(raids)}.json").writeText(gson.toJson(snapshot))
        // Remove this kind's icons that the new snapshot no longer uses.
        dir(context).listFiles()
            ?.filter { it.name.startsWith("${kind(raids)}-") && it.name !in keep }
            ?.forEach(File::delete)
    }

    /**
     * The name carries only the id's hash in hex, so two ids with the same hashCode share one icon
     * file. The "{kind}-" prefix is what lets write() find and prune this kind's icons.
     */
    private fun iconFile(context: Context, raids: Boolean, item: NearbyItem): File =
        File(dir(context), "${kind(raids)}-${Integer.toHexString(item.id.hashCode())}.png")

    /** Deletes every stored snapshot and icon. */
    internal fun clear(context: Context) {
        // This removes both kinds, the JSON files and the icons.
        dir(context).listFiles()?.forEach(File::delete)
    }

    /** Auth token saved by the app in its own preferences. */
    internal fun token(context: Context): String? =
        context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE).getString("token", null)

    /** Pokemon names, cached for a week; an empty or failed fetch falls back to whatever
     *  was cached last. */
    internal suspend fun names(context: Context): Map<String, String> {
        val prefs = prefs(context)
        val cached = runCatching {
            gson.fromJson<Map<String, String>>(prefs.getString("names", null), object : TypeToken<Map<String, String>>() {}.type)
        }.getOrNull()
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. An empty cache is always fetched again.
        if (cached != null && cached.isNotEmpty() && System.currentTimeMillis() - prefs.getLong("namesAt", 0) < 7L * 24 * 60 * 60 * 1000) return cached

        val fresh: Map<String, String> = runCatching { MiniDiadem.pokemonNames() }.getOrDefault(emptyMap())
        if (fresh.isEmpty()) return cached ?: emptyMap()
        prefs.edit().putString("names", gson.toJson(fresh)).putLong("namesAt", System.currentTimeMillis()).apply()
        return fresh
    }

    // ——— Location: last known position, stored as raw double bits ———

    /** Stores the location unless it is within 200 m of the stored one; returns whether
     *  it was stored. */
    fun saveLocation(context: Context, lat: Double, lon: Double): Boolean {
        val prefs = prefs(context)
        val last = lastLocation(context)
        // A fix within 200 m of the stored one writes nothing and triggers no refresh.
        if (last != null && Distance.metres(last.first, last.second, lat, lon) < 200) return false

        // SharedPreferences has no double type. The raw long bits keep the full precision.
        prefs.edit()
            .putLong("lat", java.lang.Double.doubleToRawLongBits(lat))
            .putLong("lon", java.lang.Double.doubleToRawLongBits(lon))
            .apply()
        // Refresh only if the last reload was more than five minutes ago.
        if (System.currentTimeMillis() - prefs.getLong("lastReload", 0) > 5 * 60 * 1000) refreshAll(context)
        return true
    }

    /** Never prompts: without a location permission it quietly does nothing. */
    fun captureLocation(context: Context, onCaptured: (Double, Double) -> Unit = { _, _ -> }) {
        // Only the application context reaches the listener, which runs later.
        val app = context.applicationContext
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return

        runCatching {
            val client = LocationServices.getFusedLocationProviderClient(app)
            client.lastLocation
                .addOnSuccessListener { location ->
                    if (location != null && saveLocation(app, location.latitude, location.longitude)) onCaptured(location.latitude, location.longitude)
                }
        }
    }

    fun lastLocation(context: Context): Pair<Double, Double>? {
        val prefs = prefs(context)
        // lat and lon are always written together, so checking one is enough.
        if (!prefs.contains("lat")) return null
        return java.lang.Double.longBitsToDouble(prefs.getLong("lat", 0)) to
            java.lang.Double.longBitsToDouble(prefs.getLong("lon", 0))
    }

    // ——— Refresh scheduling ———

    fun refreshAll(context: Context) {
        val app = context.applicationContext
        prefs(app).edit().putLong("lastReload", System.currentTimeMillis()).apply()
        // Signed out: drop whatever is still stored.
        if (token(app) == null) clear(app)
        // REPLACE cancels a pending refresh, so bursts of calls collapse into one run. The retry
        // uses its own name, so it never cancels this one.
        WorkManager.getInstance(app).enqueueUniqueWork(
            REFRESH,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<WidgetRefreshWorker>().setConstraints(online).build(),
        )
    }

    /** Queues another refresh in two minutes. */
    internal fun retrySoon(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            RETRY,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<WidgetRefreshWorker>()
                .setConstraints(online).setInitialDelay(2, TimeUnit.MINUTES).build(),
        )
    }

    /**
     * A new Constraints is built on every access.
     */
    internal val online get() = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    internal fun ageMillis(context: Context, raids: Boolean): Long {
        val file = File(dir(context), "${kind(raids)}.json")
        // A missing snapshot counts as infinitely old.
        return if (file.exists()) System.currentTimeMillis() - file.lastModified() else Long.MAX_VALUE
    }
}
