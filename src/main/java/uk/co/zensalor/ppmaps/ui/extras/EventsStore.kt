/*
 * Keeps the seasonal event list in Compose state and refreshes it from the relay's events endpoint
 * using the store's token. loadIfDue starts a coroutine on the main dispatcher that replaces
 * events and sets loaded or error, throttled by loadedAt. Dismissed event ids persist in the
 * ppmaps preferences and are excluded only by bannerEvent. comingUp and onNow are recomputed from
 * events on each read.
 */
package uk.co.zensalor.ppmaps.ui.extras

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.JsonObject
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.net.Relay
import uk.co.zensalor.ppmaps.net.arr

/** The seasonal events. The event list is reloaded at most once an hour unless a reload is forced. */
class EventsStore(private val store: AppStore, context: Context = PPMapsApp.instance) {
    private val prefs: SharedPreferences = context.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    /**
     * Loads run on the main dispatcher, so state writes happen on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var events by mutableStateOf<List<GameEvent>>(emptyList()); private set
    var loaded by mutableStateOf(false); private set
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    /**
     * Copied with toSet so the set read from preferences is never edited in place.
     */
    var dismissed by mutableStateOf(prefs.getStringSet("dismissedEvents", null)?.toSet() ?: emptySet()); private set

    /**
     * Zero makes the first loadIfDue call due.
     */
    private var loadedAt = 0L

    val token: String? get() = store.token

    fun dismiss(eventId: String) {
        // Builds a new set each time; apply writes the preferences asynchronously.
        dismissed = dismissed + eventId
        prefs.edit().putStringSet("dismissedEvents", dismissed).apply()
    }

    /**
     * Events with no start are left out, and the rest are sorted earliest first.
     */
    val comingUp: List<GameEvent> get() { val n = Instant.now(); return events.filter { (it.start ?: return@filter false).isAfter(n) }.sortedBy { it.start } }
    val onNow: List<GameEvent> get() = events.filter { it.isOn() }

    /** The strongest event currently on, or else the earliest strong one starting within twelve hours. */
    fun bannerEvent(now: Instant = Instant.now()): GameEvent? {
        val pool = events.filter { it.id !in dismissed }
        // Only the single strongest on-now event is checked, and if its weight is below 3 the
        // search falls through to upcoming ones. Example: an event on now with weight 2 and one
        // starting in five hours with weight 4 yield the second.
        pool.filter { it.isOn(now) }.maxByOrNull { it.weight }?.takeIf { it.weight >= 3 }?.let { return it }
        // 43200 seconds is twelve hours, and both ends of the window are exclusive.
        return pool.filter { (it.start ?: return@filter false).let { s -> s.isAfter(now) && s.isBefore(now.plusSeconds(43200)) } }
            .filter { it.weight >= 3 }.minByOrNull { it.start!! }
    }

    fun loadIfDue(force: Boolean = false) {
        // Without a token nothing happens and loadedAt is untouched.
        val token = store.token ?: return
        if (loading) return
        // force skips only this hourly check, not the token or in-flight checks.
        if (!force && System.currentTimeMillis() - loadedAt < 3_600_000) return
        // Set before launching so that repeated calls during a load are throttled.
        loadedAt = System.currentTimeMillis()
        loading = true
        scope.launch {
            try {
                // A non-object reply throws through error() into the catch below. On any failure
                // loadedAt becomes now minus 3,300,000 ms, so the next call is due after 300,000
                // ms, five minutes.
                val root = (Relay.get("events", token) as? JsonObject) ?: error("The events server sent something unexpected.")
                // Entries that aren't objects or that GameEvent.parse rejects are dropped, and a
                // missing array gives an empty list.
                events = root.arr("events")?.mapNotNull { (it as? JsonObject)?.let(GameEvent::parse) } ?: emptyList()
                loaded = true; error = null
            } catch (e: CancellationException) {
                throw e
            } catch (ex: Exception) { error = ex.message ?: "Couldn't load events."; loadedAt = System.currentTimeMillis() - 3_300_000 }
            finally { loading = false }
        }
    }
}
