/*
 * Holds the map screen's Compose state and the user's settings. Each setting is read once from the
 * "ppmaps" SharedPreferences at construction. It is written back by a change or save method that
 * updates the state, persists it with apply() and usually fires onPrefsChange. Viewport moves
 * arrive through regionChanged, which skips small recent moves. Otherwise it starts the side loads
 * (features, areas, game data, shiny, weather, heat) and a parallel fetch of every layer that is
 * enabled, allowed and narrow enough for the zoom. reload() replays the last viewport with force,
 * so it does nothing until regionChanged has run once. All coroutines share one SupervisorJob
 * scope on Dispatchers.Main, so state writes in launched blocks happen on the main thread.
 */
package uk.co.zensalor.ppmaps

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.model.GameData
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.model.PinMapper
import uk.co.zensalor.ppmaps.model.ShinyInfo
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.Relay
import uk.co.zensalor.ppmaps.ui.Appearance
import uk.co.zensalor.ppmaps.watch.WatchSync
import uk.co.zensalor.ppmaps.widget.WidgetData
import uk.co.zensalor.ppmaps.StoreKt.haversine
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max

/**
 * Map state and saved settings, backed by SharedPreferences.
 */
class AppStore(context: Context) {
    /**
     * Every setting below reads its starting value from this file once, at construction; later
     * writes go through the save and change methods.
     */
    internal val prefs: SharedPreferences = context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    /**
     * The widget, watch and push calls use the application context rather than the context passed
     * in.
     */
    private val appContext = context.applicationContext
    private val gson = Gson()
    /**
     * With a SupervisorJob, a failing child such as one load does not cancel the scope's other
     * jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Runs when a saved setting changes. */
    var onPrefsChange: (() -> Unit)? = null

    /**
     * Called after most user-driven setting changes. applySynced, changeAppearance and
     * changeShowRanges do not call it.
     */
    private fun changed() { onPrefsChange?.invoke() }

    /**
     * Null means signed out; signedIn and allowedLayers both derive from it.
     */
    var token: String? by mutableStateOf(prefs.getString("token", null)); private set
    /**
     * Layers are stored by enum name. Stored names that MapLayer no longer has are dropped one by
     * one rather than failing the whole set. With nothing stored, Pokémon and raids start on.
     */
    var layers: Set<MapLayer> by mutableStateOf(
        prefs.getStringSet("layers", null)?.let { stored ->
            var set = stored.mapNotNull { s ->
                runCatching { MapLayer.valueOf(s) }.getOrNull()
            }.toSet()
            // One-off migration: quests and rockets now need the PokéStops layer on.
            if (!prefs.getBoolean("stopsIncludeAllMigrated", false)) {
                // Runs only while the flag is unset. For example, a stored {QUESTS, GYMS} becomes
                // {QUESTS, GYMS, POKESTOPS} and is written back with the flag, so later launches
                // skip this step.
                if (MapLayer.QUESTS in set || MapLayer.ROCKET in set) set = set + MapLayer.POKESTOPS
                prefs.edit().putBoolean("stopsIncludeAllMigrated", true)
                    .putStringSet("layers", set.map { it.name }.toSet()).apply()
            }
            set
        } ?: setOf(MapLayer.POKEMON, MapLayer.RAIDS),
    ); private set
    /**
     * A missing value, a parse failure or a null result falls back to a default MapFilters(); a
     * parsed value first goes through repaired().
     */
    var filters: MapFilters by mutableStateOf(
        runCatching {
            gson.fromJson(prefs.getString("filters", null), MapFilters::class.java)?.repaired()
        }.getOrNull() ?: MapFilters(),
    ); private set
    var showAreas: Boolean by mutableStateOf(prefs.getBoolean("showAreas", true)); private set
    var showRanges: Boolean by mutableStateOf(prefs.getBoolean("showRanges", false)); private set
    /** The UIcons set the pins draw with, by name. */
    var iconSet: String by mutableStateOf(UIcons.normalise(prefs.getString("iconSet", null))); private set
    /** Show weather cells; also gated by the account's "weather" feature. */
    var showWeather: Boolean by mutableStateOf(prefs.getBoolean("showWeather", false)); private set
    /** Hundo radar: alert when an unseen 100% Pokémon is within [radarMetres]. */
    var radarOn: Boolean by mutableStateOf(prefs.getBoolean("radarOn", false)); private set
    /**
     * The radius defaults to 500 when nothing is stored.
     */
    var radarMetres: Int by mutableStateOf(prefs.getInt("radarMetres", 500)); private set
    var avatar: Int by mutableStateOf(prefs.getInt("avatar", 0)); private set
    var appearance: Appearance by mutableStateOf(Appearance.of(prefs.getString("appearance", null))); private set

    fun changeShowWeather(value: Boolean) {
        showWeather = value
        prefs.edit().putBoolean("showWeather", value).apply()
        changed()
    }

    fun changeRadar(on: Boolean, metres: Int = radarMetres) {
        radarOn = on; radarMetres = metres
        prefs.edit().putBoolean("radarOn", on).putInt("radarMetres", metres).apply()
        changed()
    }

    fun changeAvatar(value: Int) {
        avatar = value
        prefs.edit().putInt("avatar", value).apply()
        changed()
    }

    fun changeAppearance(value: Appearance) {
        appearance = value
        prefs.edit().putString("appearance", value.raw).apply()
    }
    /** Favourite forts by fort key, with their names and positions. */
    var favourites: Set<String> by mutableStateOf(prefs.getStringSet("favourites", null)?.toSet() ?: emptySet()); private set
    /**
     * Keyed by the same fort keys as favourites; toggleFavourite keeps all three collections in
     * step.
     */
    var favouriteNames: Map<String, String> by mutableStateOf(jsonMap<String>("favouriteNames")); private set
    /**
     * Each value holds the fort's latitude then longitude.
     */
    var favouritePlaces: Map<String, List<Double>> by mutableStateOf(jsonMap<List<Double>>("favouritePlaces")); private set
    /**
     * Each loaded preset's filters also go through repaired(); any parse failure leaves the list
     * empty.
     */
    var presets: List<FilterPreset> by mutableStateOf(
        runCatching {
            gson.fromJson<List<FilterPreset>>(
                prefs.getString("presets", null),
                object : TypeToken<List<FilterPreset>>() {}.type,
            )
        }.getOrNull()?.map { it.copy(filters = it.filters.repaired()) } ?: emptyList(),
    ); private set
    /** Notification choices by key; unset means on. */
    var notify: Map<String, Boolean> by mutableStateOf(jsonMap<Boolean>("notify")); private set

    /**
     * All fetched pins across every layer; visiblePins applies layers, filters and done quests on
     * each read.
     */
    var pins: List<MapPin> by mutableStateOf(emptyList())
        private set
    /**
     * Has a public setter; after each fetch it is swapped for the pin with the same id if that
     * pin's content changed.
     */
    var selected: MapPin? by mutableStateOf(null)
    var error: String? by mutableStateOf(null)
    var loading: Boolean by mutableStateOf(false); private set
    var names: Map<String, String> by mutableStateOf(emptyMap()); private set
    var areas: List<Diadem.ScanArea> by mutableStateOf(emptyList()); private set
    /**
     * Set by regionChanged when some allowed layers are too wide to fetch, or when the Pokémon
     * fetch was capped.
     */
    var hint: String? by mutableStateOf(null); private set
    /** Features this account may use; null until known. */
    var features: Set<String>? by mutableStateOf(prefs.getStringSet("features", null)?.toSet()); internal set
    /** Where you are, if you've shared it. */
    var myLocation: Pair<Double, Double>? by mutableStateOf(null); private set
    /** Which way the compass says you're pointing, or null when it can't. */
    var heading: Float? by mutableStateOf(null); private set
    /** Weather cells for the current view. */
    var weather: List<WeatherCell> by mutableStateOf(emptyList()); private set
    /** Heat mode: the Pokémon being mapped, with its cells; null when off. */
    var heatPokemon: Int? by mutableStateOf(null); private set
    /**
     * Parsed from three-element arrays in the heat response as two doubles and an int; arrays of
     * any other length are dropped.
     */
    var heatCells: List<Triple<Double, Double, Int>> by mutableStateOf(emptyList()); private set
    /**
     * Read from the response's "since" field; it is null when that field is absent or JSON null.
     */
    var heatSince: Long? by mutableStateOf(null); private set
    /** The nearest unseen hundo the radar found. */
    var radarHit: MapPin? by mutableStateOf(null)
    /** Hundos the radar has already seen; each alerts once. */
    private val seenHundos = mutableSetOf<String>()
    /** Game data for rendering; null until loaded. */
    var gameData: GameData? by mutableStateOf(null); private set
    /** Shiny info, refreshed at most hourly. */
    var shiny: ShinyInfo? by mutableStateOf(null); internal set
    /**
     * Placed after iconSet because initialisers and init blocks run in declaration order. This
     * makes UIcons use the saved set before any pin is mapped.
     */
    init { UIcons.select(iconSet) }
    /** A one-off message shown on the map. */
    var mapNotice: String? by mutableStateOf(null)
    /** Quests you've confirmed done: fort key to unix-seconds expiry (next London midnight). */
    var doneQuests: Map<String, Double> by mutableStateOf(loadDoneQuests()); private set
    /** Last time each rough map cell was reported as looked at (ms). */
    private val looked = HashMap<String, Long>()

    /** Calls to [pruneExpired]; every fourth reloads gyms and raids. */
    private var ticks = 0
    /**
     * A new weather or heat request cancels the previous one, so an older response is not applied
     * after a newer request starts.
     */
    private var heatJob: Job? = null
    private var weatherJob: Job? = null
    /** When features were last requested (ms). */
    var featuresAt = 0L
    /**
     * Set after each shiny attempt, even one that returned nothing, so loadExtras waits an hour
     * before retrying.
     */
    internal var shinyAt = 0L
    /**
     * Non-null while a shiny fetch is running, so only one runs at a time.
     */
    internal var shinyJob: Job? = null

    /**
     * Passing null turns heat mode off: the cells are cleared and loadHeat returns early on the
     * reload. Any running heat fetch is cancelled first, so it cannot fill heatCells for the old
     * choice.
     */
    fun showHeat(family: Int?) {
        heatJob?.cancel()
        heatPokemon = family
        heatCells = emptyList()
        reload()
    }
    private var hatchJob: Job? = null
    private var loadJob: Job? = null
    /** The region most recently asked about. */
    private var lastBox: Diadem.Box? = null
    /**
     * Set only when a load actually proceeds; barelyMoved compares new boxes against this one, not
     * against lastBox.
     */
    private var lastLoadBox: Diadem.Box? = null
    private var lastLoadAt = 0L
    /** Whether the Pokémon fetch was capped; shows a zoom-in hint. */
    var pokemonCapped = false

    /**
     * The type is reified so the TypeToken keeps the real value type. A missing key makes Gson
     * return null, and malformed JSON throws; both give an empty map.
     */
    private inline fun <reified T> jsonMap(key: String): Map<String, T> =
        runCatching {
            gson.fromJson<Map<String, T>>(prefs.getString(key, null), object : TypeToken<Map<String, T>>() {}.type)
        }.getOrNull() ?: emptyMap()

    // Entries whose expiry has passed are dropped on read.
    private fun loadDoneQuests(): Map<String, Double> = runCatching {
        // Expiries are unix seconds as doubles, compared with now in the same unit. A missing key
        // parses "{}" to an empty map, and any malformed value throws and also gives an empty map.
        val now = System.currentTimeMillis() / 1000.0
        JsonParser.parseString(prefs.getString("doneQuests", "{}")).asJsonObject.entrySet()
            .associate { it.key to it.value.asDouble }
            .filterValues { it > now }
    }.getOrDefault(emptyMap())

    /**
     * Expired entries are dropped before both the state and the stored JSON are written, so synced
     * or cleared maps do not keep past keys.
     */
    private fun saveDoneQuests(value: Map<String, Double>) {
        val now = System.currentTimeMillis() / 1000.0
        doneQuests = value.filterValues { it > now }
        prefs.edit().putString("doneQuests", Gson().toJson(doneQuests)).apply()
    }

    /**
     * Shares its name with the signedIn(value) method, which is what sets the token.
     */
    val signedIn
        get() = token != null

    /** The unix-seconds start of the next quest day, at midnight in London. */
    private fun nextQuestReset(): Double {
        // atStartOfDay with the zone follows London's clock changes. For example, at 23:30 London
        // time it returns the coming midnight, half an hour away.
        val zone = ZoneId.of("Europe/London")
        return LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toEpochSecond().toDouble()
    }

    /**
     * A pin with no fort key is never done. A key missing from doneQuests counts as expiry 0,
     * which is always in the past.
     */
    fun isQuestDone(pin: MapPin): Boolean =
        pin.fortKey?.let { (doneQuests[it] ?: 0.0) > System.currentTimeMillis() / 1000.0 } == true

    /**
     * The entry lives until the next London midnight; until then visiblePins hides that fort's
     * quest pins.
     */
    fun markQuestDone(pin: MapPin) {
        val key = pin.fortKey ?: return
        saveDoneQuests(doneQuests + (key to nextQuestReset()))
        changed()
    }

    fun clearDoneQuests() {
        saveDoneQuests(emptyMap())
        changed()
    }

    /**
     * Recounts against the current time because entries may have expired since the map was last
     * loaded or saved.
     */
    val doneQuestCount
        get() = doneQuests.count { it.value > System.currentTimeMillis() / 1000.0 }

    /** The layers this account may draw; signed out, only gyms and PokéStops. */
    val allowedLayers: Set<MapLayer>
        get() {
            // When signed in with unknown or empty features, every layer is allowed; with a
            // non-empty set, each layer's allowedBy decides.
            if (token == null) return setOf(MapLayer.GYMS, MapLayer.POKESTOPS)
            val enabled = features?.takeIf { it.isNotEmpty() }
            return if (enabled != null) {
                MapLayer.entries.filter { it.allowedBy(enabled) }.toSet()
            } else {
                MapLayer.entries.toSet()
            }
        }

    val canSeePokemon: Boolean
        get() = MapLayer.POKEMON in allowedLayers

    /** Pins on shown layers that pass the filters, minus quests already done. */
    val visiblePins: List<MapPin>
        get() {
            // Recomputed on every read; quest pins whose fort has a live doneQuests entry are left
            // out.
            val now = System.currentTimeMillis() / 1000.0
            return pins.filter { pin ->
                pin.layer in layers && filters.allows(pin) &&
                    !(pin.layer == MapLayer.QUESTS && pin.fortKey?.let { (doneQuests[it] ?: 0.0) > now } == true)
            }
        }

    /**
     * Stores the token and clears any error. It then refreshes widgets and the watch, registers
     * push, and forces a feature fetch. The final reload only fetches if a viewport has already
     * been reported.
     */
    fun signedIn(value: String) {
        token = value
        prefs.edit().putString("token", value).apply()
        error = null
        WidgetData.refreshAll(appContext)
        pushWatch()
        PushService.registerCurrent(appContext)
        loadFeatures(value, force = true)
        reload()
    }

    /**
     * The server sign-out runs in the background with the token captured before it is cleared.
     * Features are removed from both state and prefs. After this, allowedLayers is only gyms and
     * PokéStops.
     */
    fun signOut() {
        token?.let { scope.launch { Diadem.signOut(it) } }
        token = null
        prefs.edit().remove("token").remove("features").apply()
        pins = emptyList()
        selected = null
        features = null
        WidgetData.refreshAll(appContext)
        WatchSync.push(appContext, null, emptyMap(), null, null)
    }

    /** Sends the token, names and last location to the watch. */
    fun pushWatch() {
        // Uses the location WidgetData saved, which locationChanged keeps current.
        val origin = WidgetData.lastLocation(appContext)
        WatchSync.push(appContext, token, names, origin?.first, origin?.second)
    }

    /**
     * iconsChanged must be computed before saveIcons overwrites iconSet. Presets, notify choices
     * and done quests are replaced only when the remote copy has them. Nothing here calls
     * changed().
     */
    fun applySynced(remote: SyncedSettings) {
        val iconsChanged = UIcons.normalise(remote.iconSet) != iconSet
        saveFilters(remote.filters)
        saveLayers(remote.layers)
        saveShowAreas(remote.showAreas)
        saveIcons(remote.iconSet)
        // These four settings are assigned directly and persisted together in one edit.
        showWeather = remote.showWeather
        radarOn = remote.radarOn
        radarMetres = remote.radarMetres
        avatar = remote.avatar
        prefs.edit()
            .putBoolean("showWeather", remote.showWeather)
            .putBoolean("radarOn", remote.radarOn)
            .putInt("radarMetres", remote.radarMetres)
            .putInt("avatar", remote.avatar).apply()
        saveFavourites(remote.favourites, remote.favouriteNames, remote.favouritePlaces)
        remote.presets?.let { savePresets(it) }
        remote.notify?.let { saveNotify(it) }
        remote.doneQuests?.let { saveDoneQuests(it) }
        // Clearing pins when the icon set differs makes the following reload remap every pin.
        if (iconsChanged) pins = emptyList()
        reload()
    }

    /**
     * Flips one layer and goes through changeLayers, which saves, notifies and reloads.
     */
    fun toggle(layer: MapLayer) {
        changeLayers(if (layer in layers) layers - layer else layers + layer)
    }

    /**
     * Saving happens before reload, so the fetch uses the new layer set.
     */
    fun changeLayers(value: Set<MapLayer>) {
        saveLayers(value)
        changed()
        reload()
    }

    fun headingChanged(value: Float) {
        heading = value
    }

    /**
     * The radar checks current pins only on the first fix; after that, checks run on each fetch's
     * fresh pins.
     */
    fun locationChanged(lat: Double, lon: Double) {
        val previous = myLocation
        myLocation = lat to lon
        WidgetData.saveLocation(appContext, lat, lon)
        if (previous == null) checkRadar(pins)
    }

    /**
     * For each filter kind the account may use whose rules changed and now narrow, the layer is
     * switched on if it was off. Raids also get both bosses and eggs re-enabled when neither was
     * ticked before or after. For example, tightening a quest filter with quests hidden turns
     * quests on and sets a notice naming them.
     */
    fun saveFiltersFromSheet(next: MapFilters) {
        val old = filters
        val narrowed = mutableListOf<MapLayer>()
        var saved = next
        for (kind in MapFilters.FILTER_KINDS) {
            // Kinds the account can't use, unchanged kinds and kinds that don't narrow are
            // skipped.
            if (kind !in allowedLayers || saved.rulesOf(kind) == old.rulesOf(kind) || !saved.narrows(kind)) continue
            // Raids with neither bosses nor eggs ticked, before or after, would show nothing.
            val bothRaidKindsOff = kind == MapLayer.RAIDS && !saved.raids.showBosses && !saved.raids.showEggs &&
                !old.raids.showBosses && !old.raids.showEggs
            if (kind !in layers || bothRaidKindsOff) {
                if (bothRaidKindsOff) {
                    // Both kinds are turned back on; otherwise the raid layer would show nothing
                    // despite being switched on.
                    saved = saved.copy(raids = saved.raids.copy(showBosses = true, showEggs = true))
                }
                narrowed += kind
            }
        }
        saveFilters(saved)
        if (narrowed.isNotEmpty()) {
            // Added layers are saved alongside the filters before the reload, so the fetch
            // includes them.
            saveLayers(layers + narrowed)
            mapNotice = narrowed.joinToString(" and ") { it.title } + " switched on to show your filter"
        }
        changed()
        reload()
    }

    /** Apply a whole preset: its filters and its layers. */
    fun applyPreset(preset: FilterPreset) {
        saveFilters(preset.filters)
        // Raw layer names that MapLayer.fromRaw can't map are dropped.
        saveLayers(preset.layers.mapNotNull { MapLayer.fromRaw(it) }.toSet())
        changed()
        reload()
    }

    /**
     * Switching areas on also starts an area load if none are held.
     */
    fun changeShowAreas(value: Boolean) {
        saveShowAreas(value)
        changed()
    }

    fun changeShowRanges(value: Boolean) {
        showRanges = value
        prefs.edit().putBoolean("showRanges", value).apply()
    }

    /** Switch the icon set; the reload redraws every pin. */
    fun setIcons(value: String) {
        saveIcons(value)
        changed()
        pins = emptyList()
        reload()
    }

    fun updateFilters(next: MapFilters) {
        saveFilters(next)
        changed()
        reload()
    }

    fun savePreset(name: String) {
        // Captures the current filters and layers, with layer raw names sorted.
        savePresets(presets + FilterPreset(name = name, filters = filters, layers = layers.map { it.raw }.sorted()))
        changed()
    }

    /**
     * Removes every preset with that id.
     */
    fun deletePreset(id: String) {
        savePresets(presets.filterNot { it.id == id })
        changed()
    }

    fun changeNotify(layer: String, on: Boolean) {
        saveNotify(notify + (layer to on))
        changed()
    }

    fun wantsNotify(layer: String) = notify[layer] != false  // unset means ON.

    fun isFavourite(pin: MapPin) = pin.fortKey?.let { it in favourites } == true

    /**
     * Pins without a fort key are ignored.
     */
    fun toggleFavourite(pin: MapPin) {
        val key = pin.fortKey ?: return
        if (key in favourites) {
            saveFavourites(favourites - key, favouriteNames - key, favouritePlaces - key)
        } else {
            // The stored name prefers the subtitle over the title; the place stores the pin's
            // latitude and longitude.
            val place = pin.subtitle ?: pin.title
            saveFavourites(
                favourites + key,
                favouriteNames + (key to place),
                favouritePlaces + (key to listOf(pin.lat, pin.lon)),
            )
        }
        changed()
    }

    /** Shows [text] on the map the first time [key] is seen. */
    fun tipOnce(key: String, text: String) {
        // Each key has its own "tip_" flag, set before the notice is shown, so the text appears at
        // most once per install.
        if (prefs.getBoolean("tip_$key", false)) return
        prefs.edit().putBoolean("tip_$key", true).apply()
        mapNotice = text
    }

    /**
     * Callers decide whether to fire onPrefsChange and reload.
     */
    private fun saveFilters(value: MapFilters) {
        filters = value
        prefs.edit().putString("filters", gson.toJson(value)).apply()
    }

    /**
     * The name is normalised before it reaches the state, prefs and UIcons, so all three agree.
     */
    private fun saveIcons(value: String) {
        iconSet = UIcons.normalise(value)
        prefs.edit().putString("iconSet", iconSet).apply()
        UIcons.select(iconSet)
    }

    private fun saveShowAreas(value: Boolean) {
        showAreas = value
        prefs.edit().putBoolean("showAreas", value).apply()
        if (value) loadAreas()
    }

    /**
     * Written by enum name, matching what the layers initialiser reads back.
     */
    internal fun saveLayers(value: Set<MapLayer>) {
        layers = value
        prefs.edit().putStringSet("layers", value.map { it.name }.toSet()).apply()
    }

    private fun savePresets(value: List<FilterPreset>) {
        presets = value
        prefs.edit().putString("presets", gson.toJson(value)).apply()
    }

    /**
     * All three favourite collections are written in one edit so they stay keyed alike.
     */
    private fun saveFavourites(
        value: Set<String>, names: Map<String, String>, places: Map<String, List<Double>>,
    ) {
        favourites = value
        favouriteNames = names
        favouritePlaces = places
        prefs.edit()
            .putStringSet("favourites", value)
            .putString("favouriteNames", gson.toJson(names))
            .putString("favouritePlaces", gson.toJson(places))
            .apply()
    }

    private fun saveNotify(value: Map<String, Boolean>) {
        notify = value
        prefs.edit().putString("notify", gson.toJson(value)).apply()
    }

    /** Drops expired pins, and every fourth call reloads when gyms or raids are on. */
    fun pruneExpired() {
        // Times are unix seconds. Quests and pins without expiry are always kept. A raid past
        // expiresAt stays while it is an egg or until raidEnd; any other expired pin is dropped.
        val now = System.currentTimeMillis() / 1000
        val kept = pins.filter { pin ->
            val expiresAt = pin.expiresAt
            // Quests outlast expiresAt; raids stay while still an egg or until the battle ends.
            if (expiresAt == null || expiresAt > now || pin.layer == MapLayer.QUESTS) return@filter true
            pin.layer == MapLayer.RAIDS && (pin.isEgg || (pin.raidEnd ?: 0L) > now)
        }
        // Assigning only when something was dropped leaves the state untouched otherwise.
        if (kept.size != pins.size) pins = kept
        ticks++
        if (MapLayer.GYMS in layers || MapLayer.RAIDS in layers) {
            // Reloads on the 4th, 8th, 12th call and so on; ticks also counts calls made while
            // gyms and raids were off.
            if (ticks % 4 == 0) reload()
        }
    }

    fun loadFeatures(token: String, force: Boolean = false) {
        // 600_000 ms is ten minutes. featuresAt is set before the request, so a failed request
        // also waits out that window, and features keep their old value.
        if (!force && System.currentTimeMillis() - featuresAt < 600_000L) return
        featuresAt = System.currentTimeMillis()
        scope.launch {
            val detail = runCatching { Diadem.me(token) }.getOrNull() ?: return@launch
            features = detail.features
            prefs.edit().putStringSet("features", detail.features).apply()
        }
    }

    /**
     * Loads only when no areas are held and they are shown. A failure leaves the list empty, so a
     * later call tries again.
     */
    private fun loadAreas() {
        if (areas.isEmpty() && showAreas) {
            scope.launch {
                areas = runCatching { Diadem.scanAreas(token) }.getOrDefault(emptyList())
            }
        }
    }

    /**
     * Feature and shiny loads rate-limit themselves; game data loads only until it is set.
     */
    private fun loadExtras(token: String) {
        loadFeatures(token)
        if (gameData == null) {
            scope.launch {
                // Checked again inside the coroutine, since an earlier launched load may have set
                // it first.
                if (gameData == null) gameData = GameData.load()
            }
        }
        // 3_600_000 ms is one hour since the last attempt.
        if (shinyJob == null && System.currentTimeMillis() - shinyAt > 3_600_000L) {
            shinyJob = scope.launch {
                try {
                    runCatching { Diadem.shiny(token) }.getOrNull()?.let { shiny = it }
                    shinyAt = System.currentTimeMillis()
                } finally {
                    shinyJob = null
                }
            }
        }
    }

    /**
     * Five decimal places, about a metre of latitude, always with a decimal point.
     */
    private fun boxQuery(box: Diadem.Box): Map<String, String> = mapOf(
        "minLat" to "%.5f".format(Locale.ROOT, box.minLat),
        "maxLat" to "%.5f".format(Locale.ROOT, box.maxLat),
        "minLon" to "%.5f".format(Locale.ROOT, box.minLon),
        "maxLon" to "%.5f".format(Locale.ROOT, box.maxLon),
    )

    /**
     * A failed request or a non-object response leaves the current cells in place.
     */
    private fun loadWeather(box: Diadem.Box, token: String) {
        weatherJob?.cancel()
        weatherJob = scope.launch {
            val json = runCatching { Relay.get("weather", token, boxQuery(box)) as? JsonObject }.getOrNull()
                ?: return@launch
            // Cells without an id, lat or lon are skipped. A missing condition becomes 0, which
            // WeatherCell names "Weather" with no boosts.
            weather = json.getAsJsonArray("cells")?.mapNotNull { element ->
                val cell = element as? JsonObject ?: return@mapNotNull null
                val id = cell.get("id")?.asString ?: return@mapNotNull null
                val lat = cell.get("lat")?.asDouble ?: return@mapNotNull null
                val lon = cell.get("lon")?.asDouble ?: return@mapNotNull null
                WeatherCell(
                    id, lat, lon,
                    cell.get("condition")?.asInt ?: 0,
                    cell.get("warning")?.asBoolean == true,
                )
            } ?: emptyList()
        }
    }

    /**
     * Does nothing while heat mode is off; a failed or non-object response keeps the current
     * cells.
     */
    private fun loadHeat(box: Diadem.Box, token: String) {
        val id = heatPokemon ?: return
        heatJob?.cancel()
        heatJob = scope.launch {
            val json = runCatching {
                Relay.get("heat", token, boxQuery(box) + ("pokemon" to id.toString())) as? JsonObject
            }.getOrNull() ?: return@launch
            heatCells = json.getAsJsonArray("cells")?.mapNotNull { element ->
                element.asJsonArray.takeIf { it.size() == 3 }?.let {
                    Triple(it.get(0).asDouble, it.get(1).asDouble, it.get(2).asInt)
                }
            } ?: emptyList()
            heatSince = json.get("since")?.takeIf { !it.isJsonNull }?.asLong
        }
    }

    /** Reports a look at a small view, at most once per rough cell every ten minutes. */
    private fun noteLook(box: Diadem.Box, span: Double, token: String) {
        // Spans of 0.15 degrees or more are never reported.
        if (span >= 0.15) return
        val lat = (box.minLat + box.maxLat) / 2.0
        val lon = (box.minLon + box.maxLon) / 2.0
        // Cells are 0.02 degrees of latitude by 0.03 of longitude around the box centre. For
        // example, lat 51.51, lon -0.13 floors to 2575 and -5, giving key "2575:-5".
        val cell = "${floor(lat / 0.02).toInt()}:${floor(lon / 0.03).toInt()}"
        val now = System.currentTimeMillis()
        // A cell never reported counts as time 0, so it always passes; 600_000 ms is ten minutes.
        if (now - (looked[cell] ?: 0L) < 600_000L) return
        looked[cell] = now
        // Failures are swallowed; the cell still counts as reported.
        scope.launch { runCatching { Diadem.noteLook(token, lat, lon) } }
    }

    /** True when [box] is about the same size and place as [previous]. */
    private fun barelyMoved(previous: Diadem.Box, box: Diadem.Box): Boolean {
        // The 1e-6 floor keeps the ratio finite when a span is zero.
        val latSpan = max(previous.maxLat - previous.minLat, 1e-6)
        val ratio = latSpan / max(box.maxLat - box.minLat, 1e-6)
        // Zoom must be nearly unchanged. With a previous span of 0.010, a new span of 0.009 gives
        // about 1.11 and passes, while 0.008 gives 1.25 and fails.
        if (ratio !in 0.85..1.18) return false
        // Half the difference of the summed edges is the distance between the two centres.
        val dLat = abs((previous.minLat + previous.maxLat) - (box.minLat + box.maxLat)) / 2.0
        val dLon = abs((previous.minLon + previous.maxLon) - (box.minLon + box.maxLon)) / 2.0
        // Both centre shifts must be under 15% of the previous box's spans.
        return dLat < latSpan * 0.15 && dLon < (previous.maxLon - previous.minLon) * 0.15
    }

    /** Viewport moved; load only when it moved a fair way, not on every render. */
    fun regionChanged(box: Diadem.Box, force: Boolean = false) {
        lastBox = box
        val loadedBox = lastLoadBox
        // Skips only when not forced, something was loaded before, the box barely moved, and that
        // load began under 20 seconds ago.
        val skipReload = !force && loadedBox != null && barelyMoved(loadedBox, box) &&
            System.currentTimeMillis() - lastLoadAt < 20_000
        if (skipReload) return
        lastLoadBox = box
        lastLoadAt = System.currentTimeMillis()
        // Cancels any running load so its results can't overwrite this one's.
        loadJob?.cancel()
        val token = token
        if (token == null) {
            pins = emptyList()
            error = "Sign in with Discord to see the map."
            return
        } else if (error == "Sign in with Discord to see the map.") {
            error = null
        }
        loadAreas()
        loadExtras(token)
        // Uses the larger of the two spans in degrees, which every zoom limit below compares
        // against.
        val spanDeg = max(box.maxLat - box.minLat, box.maxLon - box.minLon)
        noteLook(box, spanDeg, token)
        // Fetch only layers that are shown, allowed and narrower than their maxSpan; allowed
        // layers that are too wide go into keep.
        val fetch = layers
            .filter { spanDeg <= it.maxSpan && it in allowedLayers }.toSet()
        // Allowed layers too wide to fetch at this zoom keep their current pins.
        val keep = layers
            .filter { it in allowedLayers }.toSet() - fetch
        // The hint shows whenever some allowed layer is too wide to fetch at this zoom.
        hint = if (keep.isEmpty()) null else "Zoom in to load more"
        val enabled = features?.takeIf { it.isNotEmpty() }
        // Weather counts as allowed while features are unknown or empty, or when they include
        // "weather" or "*".
        val weatherAllowed = enabled == null || "weather" in enabled || "*" in enabled
        // When weather is on but too wide or not allowed, the current cells stay; they are cleared
        // only when weather is switched off.
        if (showWeather && weatherAllowed && spanDeg <= 2.5) {
            loadWeather(box, token)
        } else if (!showWeather) {
            weatherJob?.cancel()
            weather = emptyList()
        }
        // Heat needs the Pokémon layer to be allowed and a span of at most 1.5 degrees.
        if (heatPokemon != null && canSeePokemon && spanDeg <= 1.5) {
            loadHeat(box, token)
        }
        // The side loads above still run even when no layer is fetched.
        if (fetch.isEmpty()) return
        loadJob = scope.launch {
            loading = true
            try {
                // Names load once per store; the watch is updated afterwards because it receives
                // them.
                if (names.isEmpty()) {
                    names = runCatching { Diadem.locale() }.getOrDefault(emptyMap())
                    pushWatch()
                }
                val fresh = fetchLayers(fetch, box, token)
                // Pins of fetched layers are replaced wholesale; pins of layers that were too wide
                // are kept as they were.
                pins = (pins.filter { it.layer in keep } + fresh)
                // Refresh the open pin with its newly fetched copy.
                val open = selected
                if (open != null) {
                    val current = pins.firstOrNull { it.id == open.id }
                    if (current != null && current != open) selected = current
                }
                // Runs after pins are replaced so it sees the new raid times.
                scheduleHatchReload(box)
                // Overrides a null hint only, so the zoom-in hint for wide layers takes priority.
                if (pokemonCapped && MapLayer.POKEMON in fetch && hint == null) {
                    hint = "Too many Pokémon here: zoom in to see them all"
                }
                error = null
                checkRadar(fresh)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Diadem.Failure) {
                // If the session is still valid, the 401 is treated as a feature change and
                // features are refetched. Otherwise the user is signed out with a message.
                if (e.code == 401) {
                    // A 401 may not mean the session is gone; ask before signing out.
                    if (Diadem.stillSignedIn(token)) {
                        featuresAt = 0L
                        loadFeatures(token, force = true)
                    } else {
                        signOut()
                        error = "Signed out — sign in with Discord again."
                    }
                } else {
                    error = e.message
                }
            } catch (e: Exception) {
                error = e.message ?: "Couldn't load the map"
            } finally {
                loading = false
            }
        }
    }

    /** Fetches the wanted layers in parallel and returns all their pins. */
    private suspend fun fetchLayers(wanted: Set<MapLayer>, box: Diadem.Box, token: String): List<MapPin> = coroutineScope {
        // Pin mapping uses the names held at call time. Inside coroutineScope, one failed request
        // cancels the others and the exception reaches regionChanged's handlers.
        val mapper = PinMapper(names)
        val jobs = mutableListOf<Deferred<List<MapPin>>>()
        if (MapLayer.POKEMON in wanted) {
            // The Pokémon request is sent with an empty filter body.
            jobs += async { mapper.pokemon(fetchPokemon(box, JsonObject(), token)) }
        }
        val raids = MapLayer.RAIDS in wanted
        val gyms = MapLayer.GYMS in wanted
        if (raids || gyms) {
            // One gyms request serves both the raid and gym layers; the flags tell the mapper
            // which pins to make.
            jobs += async { mapper.forts(Relay.get("gyms", token, boxQuery(box)), raids, gyms) }
        }
        val quests = MapLayer.QUESTS in wanted
        val rocket = MapLayer.ROCKET in wanted
        val stops = MapLayer.POKESTOPS in wanted
        val showcases = MapLayer.SHOWCASES in wanted
        val gold = MapLayer.GOLD in wanted
        // One pokestops request serves all five stop-based layers.
        if (quests || rocket || stops || showcases || gold) {
            jobs += async {
                mapper.stops(Relay.get("pokestops", token, boxQuery(box)), quests, rocket, stops, showcases, gold)
            }
        }
        if (MapLayer.MAX_BATTLES in wanted) {
            jobs += async { mapper.maxBattles(Relay.get("maxbattles", token, boxQuery(box))) }
        }
        if (MapLayer.NESTS in wanted) {
            jobs += async { mapper.nests(Relay.get("nests", token, boxQuery(box))) }
        }
        if (MapLayer.TAPPABLES in wanted) {
            jobs += async { mapper.tappables(Relay.get("tappables", token, boxQuery(box))) }
        }
        if (MapLayer.ROUTES in wanted) {
            jobs += async { mapper.routes(Relay.get("routes", token, boxQuery(box))) }
        }
        if (MapLayer.SPAWNPOINTS in wanted) {
            jobs += async { mapper.spawnpoints(Relay.get("spawnpoints", token, boxQuery(box))) }
        }
        // Results are joined in the order the jobs were added.
        jobs.awaitAll().flatten()
    }

    /**
     * The filter body travels as a JSON string in the query. The capped flag is reset on each
     * response that arrives and is false when the response lacks "capped" or isn't an object.
     */
    internal suspend fun fetchPokemon(box: Diadem.Box, body: JsonObject, token: String): JsonObject? = coroutineScope {
        val json = Relay.get("pokemon", token, boxQuery(box) + ("filters" to body.toString())) as? JsonObject
        pokemonCapped = json?.get("capped")?.asBoolean == true
        json
    }

    /** Reloads shortly after the next raid in view hatches or starts. */
    private fun scheduleHatchReload(box: Diadem.Box) {
        // Any earlier timer is cancelled, so at most one hatch reload is pending.
        hatchJob?.cancel()
        if (MapLayer.RAIDS !in layers) return
        // Raid times are unix seconds.
        val now = System.currentTimeMillis() / 1000L
        val next = pins.asSequence()
            .filter { pin ->
                pin.layer == MapLayer.RAIDS && pin.lat in box.minLat..box.maxLat && pin.lon in box.minLon..box.maxLon
            }
            .mapNotNull { pin ->
                val start = pin.raidStart ?: return@mapNotNull null
                // With now 1000: an egg starting at 1600 gives 1510, one that started at 900
                // without hatching gives 1030, and a hatched raid starting at 1200 gives 1202. The
                // earliest result wins.
                when {
                    !pin.hatched && start > now -> start - 90L
                    !pin.hatched && now - start < 300L -> now + 30L
                    pin.hatched && start > now -> start + 2L
                    else -> null
                }
            }
            .minOrNull() ?: return
        // The reload is held to at least 30 seconds after the last load began. For example, with
        // lastLoadAt at 990 s, a target of 1020 becomes 1030 and the wait is 30 seconds.
        val wait = max(next, lastLoadAt / 1000L + 30L) - now
        hatchJob = scope.launch {
            delay(wait * 1000L)
            reload()
        }
    }

    /** Marks new nearby hundos as seen and, with the radar on, shows the nearest allowed one. */
    private fun checkRadar(fresh: List<MapPin>) {
        // Without a location nothing is marked seen, so those hundos can still alert later.
        val me = myLocation ?: return
        // A null IV counts as 0. Matches are sorted nearest first.
        val near = fresh
            .filter { it.layer == MapLayer.POKEMON && (it.iv ?: 0.0) >= 100.0 && it.id !in seenHundos }
            .map { it to haversine(me.first, me.second, it.lat, it.lon) }
            .filter { it.second <= radarMetres }
            .sortedBy { it.second }
        // Every match is marked seen, even with the radar off.
        seenHundos += near.map { it.first.id }
        if (!radarOn) return
        // Alerts for the nearest match that passes the filters; nearer ones that fail the filters
        // are still marked seen.
        near.firstOrNull { filters.allows(it.first) }?.let { radarHit = it.first }
    }

    /** Reload around the current viewport. */
    fun reload() {
        // Before the first regionChanged there is no box, so nothing happens.
        lastBox?.let { regionChanged(it, force = true) }
    }

    /**
     * Returns null without a location; the distance is in the same units the radar compares with
     * radarMetres.
     */
    fun metresFromMe(lat: Double, lon: Double): Double? {
        val me = myLocation ?: return null
        return haversine(me.first, me.second, lat, lon)
    }

    /**
     * One weather cell parsed by loadWeather. A missing condition arrives as 0.
     */
    data class WeatherCell(
        val id: String,
        val lat: Double,
        val lon: Double,
        val condition: Int,
        val warning: Boolean,
    ) {
        /**
         * Unknown conditions, including 0, are named "Weather" and have an empty boosts string.
         */
        val name: String
            get() = mapOf(
                1 to "Sunny",
                2 to "Rain",
                3 to "Partly cloudy",
                4 to "Cloudy",
                5 to "Windy",
                6 to "Snow",
                7 to "Fog",
            )[condition] ?: "Weather"

        /** The Pokémon types this weather boosts. */
        val boosts: String
            get() = mapOf(
                1 to "Grass, Ground, Fire",
                2 to "Water, Electric, Bug",
                3 to "Normal, Rock",
                4 to "Fairy, Fighting, Poison",
                5 to "Dragon, Flying, Psychic",
                6 to "Ice, Steel",
                7 to "Dark, Ghost",
            )[condition] ?: ""
    }
}
