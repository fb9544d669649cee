/*
 * Holds the alert settings that Compose screens observe and keeps them in step with the alerts
 * service through AlertsApi requests. Most public actions run inside attempt, which sets isBusy
 * and turns failures into errorMessage, and then reload the tracking rules so the observable state
 * matches the server. Quiet hours are written to shared preferences first and reach the server
 * later, either through quietSync or through a delayed coroutine on the store's own scope. The
 * device position comes from the fused location provider. It is posted only when some rule uses
 * the user's location and the fix has moved at least 150 m since the last successful post.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.dbl
import uk.co.zensalor.ppmaps.net.obj

class AlertsStore(
    private val app: AppStore,
    context: Context,
) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * SupervisorJob keeps one failed child from cancelling the other launched jobs, and
     * Dispatchers.Main keeps the Compose state writes in those jobs on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The pending delayed quiet-hours push, cancelled and replaced on each change.
     */
    private var quietJob: Job? = null
    /**
     * Coordinates of the last location post that succeeded; null until the first success.
     */
    private var lastSent: Pair<Double, Double>? = null
    /**
     * When set, changeQuiet hands the quiet hours as a JSON tree to this callback instead of
     * scheduling its own push.
     */
    var quietSync: ((JsonElement) -> Unit)? = null

    var tracking by mutableStateOf<AlertsApi.Tracking?>(null)
        internal set
    var spots by mutableStateOf<List<AlertsApi.Location>>(emptyList())
        internal set
    var areas by mutableStateOf<List<AlertsApi.Area>>(emptyList())
        internal set
    var areasError by mutableStateOf<String?>(null)
        internal set
    var isBusy by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
    var info by mutableStateOf<String?>(null)
    var history by mutableStateOf<List<AlertsApi.HistoryItem>>(emptyList())
        private set
    var historyLoaded by mutableStateOf(false)
        private set
    var historyError by mutableStateOf<String?>(null)
        private set

    /**
     * Read once at construction; missing or unreadable stored JSON falls back to a default
     * QuietHours.
     */
    var quiet by mutableStateOf(
        try {
            prefs.getString("quietHours", null)?.let { gson.fromJson(it, QuietHours::class.java) }
                ?: QuietHours()
        } catch (_: Throwable) {
            QuietHours()
        },
    )
        private set

    /**
     * Fallback names, filled by loadNamesIfNeeded only while the app store has none.
     */
    private var ownNames by mutableStateOf<Map<String, String>>(emptyMap())

    internal val token get() = app.token

    /**
     * Returns true only when block finishes. Cancellation is rethrown so it ends the coroutine
     * rather than showing as an error, and a 401 becomes a sign-in prompt. isBusy is cleared in
     * finally on every path.
     */
    private suspend fun attempt(block: suspend () -> Unit): Boolean {
        isBusy = true
        errorMessage = null
        return try {
            block()
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: AlertsApi.Failure) {
            errorMessage = if (error.code == 401) "Sign in with Discord to set up alerts." else error.message
            false
        } catch (error: Exception) {
            errorMessage = error.message ?: "Something went wrong"
            false
        } finally {
            isBusy = false
        }
    }

    /**
     * Both steps share one attempt, so a failure in loadAllWithAreas skips the location refresh
     * and makes the call return false.
     */
    suspend fun loadAll(): Boolean = attempt {
        loadAllWithAreas()
        refreshMyLocation()
    }

    /**
     * The same rule object is used for both the raid post and the egg post.
     */
    private fun alertRaidsAtGymRule(gymId: String): JsonObject =
        JsonObject().apply {
            addProperty("gym_id", gymId)
            addProperty("level", 90)
            addProperty("team", 4)
        }

    /* Alert on every raid and egg at a gym: a raid rule and an egg rule are posted. */
    suspend fun alertRaidsAtGym(gymKey: String): Boolean {
        // Only keys with the "g:" prefix and a non-empty id pass: "g:abc" gives "abc", while "g:"
        // or "abc" returns false.
        if (!gymKey.startsWith("g:")) return false
        val gymId = gymKey.removePrefix("g:").ifEmpty { return false }
        val targetEmpty = AlertPlace.Areas(emptyList())
        // The egg rule is posted only after the raid post succeeds. If the egg post fails, the
        // raid rule stays in place and the call returns false.
        if (!add("raid", listOf(alertRaidsAtGymRule(gymId)), targetEmpty)) return false
        return add("egg", listOf(alertRaidsAtGymRule(gymId)), targetEmpty)
    }

    /**
     * Failures set errorMessage without touching isBusy. A reply without data.quiet leaves the
     * local value as it is, and a server value replaces both the state and the stored copy.
     */
    suspend fun loadQuiet() {
        val payload = try {
            AlertsApi.request("prefs", token)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorMessage = error.message
            return
        }

        try {
            val quietElement = (payload as? JsonObject)?.obj("data")?.obj("quiet") ?: return
            quietElement.let { gson.fromJson(it, QuietHours::class.java) }?.let { setQuietLocal(it) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorMessage = error.message
        }
    }

    suspend fun loadHistory() {
        try {
            val payload = AlertsApi.request("history", token)
            val decoded = AlertsApi.history(payload)
            history = decoded
            historyError = null
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            historyError = error.message ?: "Couldn't load recent alerts"
        }
        // Set after success and after failure alike, so the screen can tell a finished load from
        // one not yet tried. On failure the previous history stays.
        historyLoaded = true
    }

    suspend fun registerDevice(fcmToken: String): Boolean = attempt {
        AlertsApi.request(
            "register",
            token,
            "POST",
            JsonObject().apply {
                addProperty("token", fcmToken)
                addProperty("platform", "android")
                addProperty("environment", "production")
            },
        )
    }

    /**
     * Tracking is reloaded and the location refreshed afterwards, because the new rule may be one
     * that uses the user's location.
     */
    suspend fun add(type: String, rules: List<JsonObject>, place: AlertPlace): Boolean = attempt {
        val result = post(type, rules, place)
        info = describe(result)
        reloadTracking()
        refreshMyLocation()
    }

    suspend fun replace(
        oldType: String,
        old: AlertsApi.Rule,
        adds: List<Pair<String, List<JsonObject>>>,
        place: AlertPlace,
    ): Boolean = attempt {
        var inserted = 0
        var updates = 0
        // True when the place is equal ignoring area order and some added rule of the old type
        // matches the old rule's stored fields. For example, old raid rule on areas [B, A] and a
        // matching raid rule on [A, B] gives true, so the old rule is not deleted.
        val updatedInPlace = normalised(AlertPlace.of(old)) == normalised(place) &&
            adds.any { (candidateType, rules) ->
                candidateType == oldType && rules.any { old.matches(it) }
            }

        for ((candidateType, rules) in adds) {
            // Empty rule lists send no request.
            if (rules.isEmpty()) continue
            post(candidateType, rules, place)?.let {
                // Counts from every post are summed; a missing count adds 0.
                inserted += it.insert?.toInt() ?: 0
                updates += it.updates?.toInt() ?: 0
            }
        }

        /* The old rule is removed only when it wasn't updated in place and is still
         * unchanged on the server. */
        reloadTracking()
        // The reload above runs first so this check sees the rules as they stand after the posts.
        // A second reload after the delete drops the old rule from tracking.
        if (!updatedInPlace) {
            val stillPresent = tracking?.rules?.get(oldType)?.firstOrNull { it.uid == old.uid }
            if (stillPresent != null && stillPresent.raw == old.raw) {
                AlertsApi.request("tracking/$oldType/${old.uid}", token, "DELETE")
                reloadTracking()
            }
        }

        // "Nothing to change" only when the rule counted as updated in place and the server
        // reported neither inserts nor updates.
        info = if (updatedInPlace && inserted == 0 && updates == 0) {
            "Nothing to change"
        } else {
            "Alert changed"
        }
        refreshMyLocation()
    }

    suspend fun delete(type: String, uid: Int): Boolean = attempt {
        deleteTracking(type, uid)
    }

    suspend fun addSpot(label: String, lat: Double, lon: Double): Boolean = attempt {
        AlertsApi.request(
            "locations",
            token,
            "POST",
            JsonObject().apply {
                addProperty("label", label)
                addProperty("latitude", lat)
                addProperty("longitude", lon)
            },
        )
        val me = AlertsApi.request("me", token)
        // Spots are re-read from "me" after the post rather than appended locally.
        spots = AlertsApi.spots(me)
        info = "Saved $label"
    }

    suspend fun deleteSpot(label: String): Boolean = attempt {
        deleteSpotByPost(label)
    }

    /* Quiet hours are saved locally at once. The server copy goes through quietSync when
     * one is set, otherwise after a 1.5 s pause, so only the latest change is pushed. */
    fun changeQuiet(q: QuietHours) {
        setQuietLocal(q)
        val sync = quietSync
        if (sync != null) {
            sync(gson.toJsonTree(q))
        } else {
            quietJob?.cancel()
            // Each launched job pushes the q of its own call, so after the cancel only the last
            // value within 1.5 s is sent.
            quietJob = scope.launch {
                delay(1500)
                pushQuiet(q)
            }
        }
    }

    suspend fun refreshMyLocation() {
        // Returns silently when no rule uses the user's location, when there is no token, or when
        // no fix is available.
        if (!needsMyLocation || token == null) return
        val position = position() ?: return
        val (latitude, longitude) = position
        // A move under 150 m from the last successful post sends nothing; a 100 m move, for
        // example, returns here.
        lastSent?.let { (lastLatitude, lastLongitude) ->
            if (metresBetween(lastLatitude, lastLongitude, latitude, longitude) < 150f) return
        }
        try {
            AlertsApi.request(
                "location",
                token,
                "POST",
                JsonObject().apply {
                    addProperty("latitude", latitude)
                    addProperty("longitude", longitude)
                },
            )
            // Updated only after a successful post, so a failed post is tried again on the next
            // call even without movement.
            lastSent = latitude to longitude
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorMessage = error.message
        }
    }

    suspend fun sendTest(): Boolean = attempt {
        val result = AlertsApi.request("test", token, "POST", JsonObject()) as? JsonObject
        // Missing counts read as 0.
        val devices = result?.dbl("devices")?.toInt() ?: 0
        val delivered = result?.dbl("delivered")?.toInt() ?: 0
        // A delivered test wins. With devices 2 and delivered 0, the last message is shown.
        info = when {
            delivered > 0 -> "Test sent — check your notifications."
            devices == 0 -> "No phone is registered for notifications yet. Allow notifications for PP Maps and reopen the app."
            else -> "The test didn't reach your phone. Open PP Maps on it and allow notifications."
        }
    }

    fun refreshMyLocationInBackground() {
        scope.launch {
            // Tracking is loaded first when it never was, so needsMyLocation has rules to inspect.
            // A failed reload is ignored here.
            if (tracking == null && token != null) {
                runCatching { reloadTracking() }
            }
            refreshMyLocation()
        }
    }

    /**
     * The app store's names win; ownNames is used only while those are empty.
     */
    val names: Map<String, String> get() = app.names.ifEmpty { ownNames }

    val allRules: List<Pair<String, AlertsApi.Rule>>
        get() = tracking?.let { t -> AlertsApi.ruleTypes.flatMap { type -> t.rules[type].orEmpty().map { type to it } } }
            ?: emptyList()

    val needsMyLocation: Boolean get() = allRules.any { AlertPlace.of(it.second).usesMyLocation }

    internal suspend fun reloadTracking() {
        tracking = AlertsApi.Tracking.from(AlertsApi.request("tracking", token))
    }

    suspend fun loadNamesIfNeeded() {
        if (app.names.isEmpty() && ownNames.isEmpty()) ownNames = Diadem.locale()
    }

    suspend fun currentPosition(): Pair<Double, Double>? {
        val position = position()
        if (position == null) {
            // Unlike position, this sets a message the user sees when no position is found.
            errorMessage = "Couldn't find where you are. Allow location for PP Maps and try again."
        }
        return position
    }

    /* Latitude and longitude of the device, or null without a location permission or fix. */
    private suspend fun position(): Pair<Double, Double>? {
        val permissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        // Either the fine or the coarse permission is enough.
        if (permissions.none { ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED }) {
            return null
        }
        return suspendCancellableCoroutine { continuation ->
            val client = LocationServices.getFusedLocationProviderClient(appContext)
            val request = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .setMaxUpdateAgeMillis(10_000L)
                .build()
            val task = client.getCurrentLocation(request, null)
            task.addOnSuccessListener(SuccessListenerAdapter(PositionListener(continuation)))
            task.addOnFailureListener(PositionFailureListener(continuation))
        }
    }

    private fun metresBetween(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Float {
        val results = FloatArray(1)
        // distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results)
        return results[0]
    }

    /* Area names are compared regardless of their order. */
    private fun normalised(place: AlertPlace): AlertPlace =
        if (place is AlertPlace.Areas) AlertPlace.Areas(place.names.sorted()) else place

    private suspend fun post(type: String, rules: List<JsonObject>, place: AlertPlace): AlertsApi.AddResult? {
        val body = JsonArray()
        for (rule in rules) {
            // The rule is deep-copied so applyTo and the template default never change the
            // caller's JSON. All rules go to the server in one array request.
            val copy = rule.deepCopy()
            place.applyTo(copy)
            if (!copy.has("template")) {
                copy.addProperty("template", "1")
            }
            body.add(copy)
        }
        return AlertsApi.AddResult.from(AlertsApi.request("tracking/$type", token, "POST", body))
    }

    private fun JsonElement.same(value: JsonElement): Boolean {
        val stored = this as? JsonPrimitive ?: return false
        val candidate = value as? JsonPrimitive ?: return false
        // Two non-numbers are compared as strings. Otherwise both are read as doubles, so 5
        // matches 5.0 and the string "5". A non-numeric string against a number throws during the
        // read and counts as no match.
        return if (!candidate.isNumber && !stored.isNumber) {
            candidate.asString == stored.asString
        } else {
            runCatching { candidate.asDouble == stored.asDouble }.getOrDefault(false)
        }
    }

    /* Every field of [other] except the template must equal the stored one; an array
     * matches when any of its elements does. */
    private fun AlertsApi.Rule.matches(other: JsonObject): Boolean =
        other.entrySet().all { (key, value) ->
            if (key == "template") return@all true
            // A missing or non-primitive stored field fails the match. A candidate level of [1, 3]
            // matches a stored level of 3.
            val stored = raw[key]?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return@all false
            if (value.isJsonArray) value.asJsonArray.any { stored.same(it) } else stored.same(value)
        }

    private fun describe(result: AlertsApi.AddResult?): String? {
        if (result == null) return null
        // With insert 2 and updates 1 the result is "2 alerts added, updated a matching alert you
        // already had". Null is returned when no count is above zero.
        val parts = buildList {
            result.insert?.toInt()?.takeIf { it > 0 }?.let { count ->
                add(if (count == 1) "Alert added" else "$count alerts added")
            }
            result.updates?.toInt()?.takeIf { it > 0 }?.let { count ->
                add(if (count == 1) "updated a matching alert you already had" else "updated $count matching alerts")
            }
            result.alreadyPresent?.toInt()?.takeIf { it > 0 }?.let { count ->
                add(if (count == 1) "one was already set up" else "$count were already set up")
            }
        }
        return parts.joinToString(", ").replaceFirstChar { it.uppercase() }.takeIf { it.isNotEmpty() }
    }

    /* The whole prefs document is written back with an updated stamp later than the
     * stored one. */
    private suspend fun pushQuiet(value: QuietHours) {
        try {
            // The current document is fetched so other keys under data are kept; a reply that is
            // not an object starts from empty.
            val current = AlertsApi.request("prefs", token) as? JsonObject ?: JsonObject()
            val data = current.obj("data") ?: JsonObject()
            data.add("quiet", gson.toJsonTree(value))
            val now = System.currentTimeMillis().toDouble()
            val previous = current.dbl("updated") ?: 0.0
            AlertsApi.request(
                "prefs",
                token,
                "PUT",
                JsonObject().apply {
                    add("data", data)
                    // With now at 1000 and a stored updated of 2000, 2001 is sent.
                    addProperty("updated", maxOf(now, previous + 1))
                },
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorMessage = "Quiet hours weren't saved: ${error.message}"
        }
    }

    private fun setQuietLocal(value: QuietHours) {
        quiet = value
        // apply() writes to disk in the background; the state value changes at once.
        prefs.edit().putString("quietHours", gson.toJson(value)).apply()
    }
}

/**
 * Splits on single spaces, so runs of spaces survive as empty words. "hello  world" becomes "Hello
 * World"; only each word's first character changes.
 */
fun capitalizeWords(text: String): String =
    text.split(" ").joinToString(" ") { word ->
        if (word.isNotEmpty()) word[0].uppercaseChar() + word.substring(1) else word
    }
