package uk.co.zensalor.ppmaps

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.net.Relay

/**
 * Cross-device app settings through the relay: filters, toggles, favourites and other
 * preferences are stored as one record with an `updated` timestamp.
 *
 * Keys in the stored record that this client doesn't know are kept and written back on push,
 * so values another client wrote survive rewriting.
 */
internal class PrefsSync(
    context: Context,
    private val store: AppStore,
) {
    private val prefs = context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pushJob: Job? = null

    init {
        store.onPrefsChange = ::changed
    }

    /**
     * A missing or unparseable value reads as null.
     */
    private var lastBlob: JsonObject?
        get() = runCatching {
            gson.fromJson(prefs.getString("prefsBlob", null), JsonObject::class.java)
        }.getOrNull()
        set(value) { prefs.edit().putString("prefsBlob", value?.toString()).apply() }
    /**
     * Stored as whole milliseconds, so a fractional remote value is truncated (1000.7 reads back
     * as 1000.0).
     */
    private var localUpdated: Double
        get() = prefs.getLong("prefsUpdated", 0L).toDouble()
        set(value) { prefs.edit().putLong("prefsUpdated", value.toLong()).apply() }

    /** Marks local settings as changed and pushes them once two seconds pass without another change. */
    fun changed() {
        // The timestamp is taken when the change happens, not when the push runs.
        localUpdated = System.currentTimeMillis().toDouble()
        // Each change cancels the pending push, so a burst of edits sends one push two seconds
        // after the last one.
        pushJob?.cancel()
        pushJob = scope.launch {
            delay(2000L)
            push()
        }
    }

    /** Fetches the stored record; a newer one is applied here, otherwise this device's settings are pushed. */
    fun pull() {
        val token = store.token ?: return
        scope.launch {
            val record = runCatching {
                Relay.get("prefs", token) as? JsonObject
            }.getOrNull() ?: return@launch
            val data = record.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
            // A missing or non-primitive `updated` counts as 0.0, so any local change outranks it.
            val updated = record.get("updated")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
            when {
                // Only a strictly newer remote record is applied locally.
                data != null && updated > localUpdated -> {
                    // If any field fails to parse, decode returns null and nothing is applied; the
                    // blob is still stored, but the timestamp only once the record is applied.
                    decode(data)?.let { store.applySynced(it); localUpdated = updated }
                    lastBlob = data
                }
                // No stored record yet, or this device is newer. Equal timestamps fall through to
                // the empty branch, so nothing is sent or applied.
                localUpdated > updated || data == null -> {
                    if (localUpdated == 0.0) localUpdated = System.currentTimeMillis().toDouble()  // baseline = now, not 0
                    push()
                }
                else -> {}
            }
        }
    }

    /** Stores the quiet window in the blob and schedules a push. */
    fun setQuiet(quiet: JsonElement) {
        // encode starts from lastBlob, so this value rides along on the next push.
        val blob = lastBlob ?: JsonObject()
        blob.add("quiet", quiet)
        lastBlob = blob
        changed()
    }

    private suspend fun push() {
        val token = store.token ?: return
        val blob = encode()
        runCatching {
            Relay.put("prefs", token, JsonObject().apply {
                add("data", blob)
                addProperty("updated", localUpdated)
            })
            // Only advanced after a successful put. A failed put is swallowed and leaves the
            // previous blob in place.
            lastBlob = blob
        }
    }

    /**
     * Starts from the last stored blob so whatever arrived survives rewriting; fields this
     * version acts on are replaced with this device's own values.
     */
    private fun encode(): JsonObject {
        val blob = lastBlob?.deepCopy() ?: JsonObject()
        // Stored layer ids that no longer resolve are kept so a value another client wrote
        // survives rewriting.
        val overlayIds = blob.getAsJsonArray("layers")
            ?.mapNotNull { if (it.isJsonPrimitive) it.asString else null }
            ?.filter { MapLayer.fromRaw(it) == null }
            .orEmpty()
        blob.add("filters", gson.toJsonTree(store.filters))
        // Known layers come only from this device, so a known layer turned off here is dropped.
        // Sorting keeps the array order stable between pushes.
        blob.add("layers", JsonArray().apply {
            (store.layers.map { it.raw } + overlayIds).sorted().forEach { add(it) }
        })
        blob.addProperty("iconSet", store.iconSet)
        blob.addProperty("showAreas", store.showAreas)
        blob.addProperty("showWeather", store.showWeather)
        blob.addProperty("radarOn", store.radarOn)
        blob.addProperty("radarMetres", store.radarMetres)
        blob.addProperty("avatar", store.avatar)
        blob.add("favourites", JsonArray().apply { store.favourites.sorted().forEach { add(it) } })
        blob.add("favouriteNames", gson.toJsonTree(store.favouriteNames))
        blob.add("favouritePlaces", gson.toJsonTree(store.favouritePlaces))
        blob.add("presets", gson.toJsonTree(store.presets))  // whole list replaces
        // Notifications: each rule this client knows holds its value; other keys round-trip.
        blob.add("notify", (blob.getAsJsonObject("notify") ?: JsonObject()).deepCopy().apply {
            for ((key, value) in store.notify) addProperty(key, value)
        })
        blob.add("doneQuests", gson.toJsonTree(store.doneQuests))
        return blob
    }

    private fun decode(d: JsonObject): SyncedSettings? = runCatching {
        SyncedSettings(
            filters = d.get("filters")?.let { gson.fromJson(it, MapFilters::class.java) }?.repaired() ?: MapFilters(),
            layers = d.getAsJsonArray("layers")?.mapNotNull { if (it.isJsonPrimitive) MapLayer.fromRaw(it.asString) else null }?.toSet()
                ?: store.layers,
            iconSet = d.get("iconSet")?.asString ?: store.iconSet,
            showAreas = d.bool("showAreas", store.showAreas),
            showWeather = d.bool("showWeather", false),
            radarOn = d.bool("radarOn", false),
            radarMetres = d.int("radarMetres", 500),
            avatar = d.int("avatar", 0),
            favourites = d.getAsJsonArray("favourites")?.map { it.asString }?.toSet().orEmpty(),
            favouriteNames = gson.fromJson(
                d.get("favouriteNames") ?: JsonObject(), object : TypeToken<Map<String, String>>() {}.type),
            favouritePlaces = gson.fromJson(
                d.get("favouritePlaces") ?: JsonObject(), object : TypeToken<Map<String, List<Double>>>() {}.type),
            presets = d.get("presets")?.takeIf { it.isJsonArray }?.let {
                val t = object : TypeToken<List<FilterPreset>>() {}.type
                (gson.fromJson<List<FilterPreset>>(it, t)).map { p -> p.copy(filters = p.filters.repaired()) }
            },
            notify = d.getAsJsonObject("notify")?.entrySet()?.mapNotNull { (k, v) ->
                if (v.isJsonPrimitive) k to v.asBoolean else null
            }?.toMap(),
            doneQuests = d.getAsJsonObject("doneQuests")?.entrySet()?.mapNotNull { (k, v) ->
                if (v.isJsonPrimitive) k to v.asDouble else null
            }?.toMap(),
        )
    }.getOrNull()

    /**
     * A missing or non-primitive value yields the default.
     */
    private fun JsonObject.bool(key: String, default: Boolean) =
        get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: default
    private fun JsonObject.int(key: String, default: Int) =
        get(key)?.takeIf { it.isJsonPrimitive }?.asInt ?: default
}
