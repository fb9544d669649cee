/*
 * Keeps the admin console's state as Compose-observable fields and fills it from the alerts server
 * through Relay calls that send the signed-in token. Suspend loaders each fetch one endpoint,
 * parse the JSON into model objects and skip malformed entries. They write results into the
 * matching fields and report problems through a single shared error slot keyed by source. Posting
 * actions launch on the main-thread scope, marking an id busy until they settle. The admin role is
 * stored as a hash of the token, so a different sign-in stops counting as admin. reset() or any
 * 403 clears the loaded data.
 */
package uk.co.zensalor.ppmaps.ui.admin

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.Relay
import uk.co.zensalor.ppmaps.net.arr
import uk.co.zensalor.ppmaps.net.bool
import uk.co.zensalor.ppmaps.net.dbl
import uk.co.zensalor.ppmaps.net.int
import uk.co.zensalor.ppmaps.net.obj
import uk.co.zensalor.ppmaps.net.str

/** Admin state: the overview and everything loaded for the pages. */
class AdminStore(internal val store: AppStore) {
    /**
     * One preference file holds the remembered admin hash and the quest-scan permission, so both
     * survive a restart before checkAdmin runs again.
     */
    private val prefs = PPMapsApp.instance.getSharedPreferences("ppmaps", Context.MODE_PRIVATE)
    // main-thread scope for actions; reset() cancels what runs in it
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds the SHA-256 hex of the token that was confirmed as admin, not a flag, so isAdmin can
     * tell whether the current token is that one.
     */
    private var adminFor by mutableStateOf(prefs.getString("adminFor", null))
    /**
     * Persisted on every checkAdmin result and in reset(); forget() leaves it alone, so a 403
     * drops admin data but keeps this permission until the next check.
     */
    var canQuestScan by mutableStateOf(prefs.getBoolean("canQuestScan", false)); private set
    /**
     * Only checkAdmin sets this, and it is not saved, so it is 400 until the first successful
     * check; reset() does not touch it.
     */
    var questScanMaxRadius by mutableStateOf(400.0); private set
    // game-wide quest scan switch (null until the settings have loaded)
    var questScanForAll by mutableStateOf<Boolean?>(null); private set
    var overview by mutableStateOf<AdminOverview?>(null); private set
    var updatedAt by mutableStateOf<Long?>(null); private set
    var history by mutableStateOf<List<FleetSample>>(emptyList()); private set
    var summaries by mutableStateOf<Map<String, AreaSummary>>(emptyMap()); private set
    /**
     * Ids of actions in flight. act and setQuestScanForAll refuse an id already here and remove it
     * in their finally blocks.
     */
    var busy by mutableStateOf<Set<String>>(emptySet()); internal set
    var message by mutableStateOf<String?>(null)
    var error by mutableStateOf<String?>(null)
    /** Which load failed, so one success can clear just its own error. */
    internal var errorSource: String? = null
    /**
     * Times of the last history and summary attempts, in epoch milliseconds. Zero makes the next
     * *IfDue call load at once.
     */
    private var historyAt = 0L
    private var summaryAt = 0L

    // quest counts and load errors, per area id
    var questStatus by mutableStateOf<Map<Int, QuestStatus>>(emptyMap()); private set
    var questError by mutableStateOf<Map<Int, String>>(emptyMap()); private set
    // manage data
    var health by mutableStateOf<AdminHealth?>(null); private set
    var serviceErrors by mutableStateOf<Map<String, List<ErrorGroup>>?>(null); private set
    var members by mutableStateOf<List<AdminMember>?>(null); private set
    var billing by mutableStateOf<JsonObject?>(null); private set
    var totalDevices by mutableStateOf(0); private set
    var announceResult by mutableStateOf<String?>(null); private set
    var sending by mutableStateOf(false); private set

    /**
     * A token change alone makes this false without clearing anything, because the stored hash no
     * longer matches hash(token).
     */
    fun isAdmin(): Boolean {
        val token = store.token ?: return false
        return adminFor != null && adminFor == hash(token)
    }

    fun reset() {
        // stop every check, load and action still running
        scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
        forget()
        canQuestScan = false
        // Unlike forget(), reset also revokes quest scanning and writes that to prefs.
        prefs.edit().putBoolean("canQuestScan", false).apply()
    }

    /** Drop the admin role and everything loaded with it. */
    private fun forget() {
        // Clears every loaded field, including the stats and trials declared further down, so
        // nothing from one admin session shows after the role is lost.
        adminFor = null
        prefs.edit().remove("adminFor").apply()
        questScanForAll = null
        overview = null
        updatedAt = null
        history = emptyList()
        summaries = emptyMap()
        busy = emptySet()
        message = null
        error = null
        errorSource = null
        historyAt = 0
        summaryAt = 0
        questStatus = emptyMap()
        questError = emptyMap()
        health = null
        serviceErrors = null
        members = null
        billing = null
        trials = null
        totalDevices = 0
        announceResult = null
        sending = false
        statsBuckets = emptyList()
        statsRounds = emptyList()
        statsRoundNow = null
        statsError = null
        roundsError = null
    }

    /** Hex SHA-256 of the token. */
    private fun hash(token: String): String =
        MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * A non-object reply becomes a Diadem.Failure, which the loaders' catch blocks turn into error
     * text like any other failed call.
     */
    private fun JsonElement.asObj(): JsonObject =
        this as? JsonObject ?: throw Diadem.Failure("The alerts server sent something unexpected.")

    private suspend fun get(path: String, params: Map<String, String> = emptyMap()): JsonElement =
        Relay.get(path, store.token, params)

    /** The text to show for a failed call; a 403 also drops the admin role. */
    internal fun fail(e: Exception): String {
        // Only a Diadem.Failure with code 403 clears the admin state; other failures just produce
        // text, falling back to the fixed message when the exception has none.
        if (e is Diadem.Failure && e.code == 403) forget()
        return e.message ?: "Couldn't reach the alerts server."
    }

    /** Asks the alerts server whether the signed-in user is an admin, and remembers it. */
    suspend fun checkAdmin() {
        val token = store.token
        // With no token there is nothing to check, so the role and the quest-scan permission are
        // both dropped.
        if (token == null) { reset(); return }
        try {
            val resp = Relay.get("whoami", token)
            // A reply that is not an object leaves the role, permission and radius exactly as they
            // were.
            if (resp !is JsonObject) return
            if (resp.bool("admin") == true) {
                val h = hash(token)
                adminFor = h
                prefs.edit().putString("adminFor", h).apply()
            } else forget()
            val admin = resp.bool("admin") == true
            // without a questScan field, admins may scan and others may not
            canQuestScan = resp.bool("questScan") ?: admin
            prefs.edit().putBoolean("canQuestScan", canQuestScan).apply()
            // With no questScanMaxRadius field, an admin gets 800 and anyone else 400.
            questScanMaxRadius = resp.dbl("questScanMaxRadius") ?: if (admin) 800.0 else 400.0
        } catch (e: CancellationException) {
            throw e
        } catch (e: Diadem.Failure) {
            // Only 401 and 403 count as losing the role. Any other failure, including network
            // errors, keeps the remembered role and permission.
            if (e.code == 401 || e.code == 403) forget() // offline is not a signed-out
        } catch (_: Exception) {}
    }

    /** Reads the game-wide quest scan setting. */
    suspend fun loadSettings() {
        try {
            val resp = get("admin/settings").asObj()
            // A reply without the field sets this back to null, the same as never loaded. Failures
            // are swallowed and leave the old value.
            questScanForAll = resp.bool("questScanForAll")
        } catch (e: CancellationException) { throw e }
        catch (_: Exception) {}
    }

    private fun parseOverview(element: JsonElement): AdminOverview {
        val resp = element.asObj()
        // The areas array is required and its absence fails the whole parse. Entries that are not
        // objects or lack an int id are dropped rather than failing.
        val areas = (resp.arr("areas") ?: throw Diadem.Failure("The alerts server sent no areas.")).mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            val id = o.int("id") ?: return@mapNotNull null
            val q = o.obj("quests")
            AdminArea(
                id = id,
                name = o.str("name") ?: "Area",
                enabled = o.bool("enabled") == true,
                enablePokemon = o.bool("enablePokemon") == true,
                enableQuests = o.bool("enableQuests") == true,
                enableForts = o.bool("enableForts") == true,
                pokemonWorkers = o.int("pokemonWorkers") ?: 0,
                questWorkers = o.int("questWorkers") ?: 0,
                fortWorkers = o.int("fortWorkers") ?: 0,
                questHours = o.arr("questHours")?.mapNotNull {
                    // Hours that are not numbers are skipped one by one, so ["6", "x", 12] keeps
                    // the readable values.
                    runCatching { it.asInt }.getOrNull()
                }.orEmpty(),
                expected = o.int("expected") ?: 0,
                active = o.int("active") ?: 0,
                workers = o.arr("workers")?.mapNotNull { w ->
                    val wo = w as? JsonObject ?: return@mapNotNull null
                    val route = wo.obj("route")
                    AdminWorker(
                        name = wo.str("name"),
                        device = wo.str("device"),
                        mode = wo.str("mode"),
                        status = wo.str("status"),
                        lastData = wo.dbl("lastData"),
                        routePos = route?.int("pos"),
                        routeTotal = route?.int("total"),
                    )
                }.orEmpty(),
                roundSeconds = o.int("roundSeconds"),
                quests = q?.let {
                    // Missing counters default to 0; an area with no quests object gets null
                    // rather than zeros.
                    QuestProgress(it.int("noAr") ?: 0, it.int("ar") ?: 0, it.int("total") ?: 0)
                },
            )
        }
        // Devices are optional: a missing array gives an empty list, and entries without a string
        // id are dropped.
        val devices = resp.arr("devices")?.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            val id = o.str("id") ?: return@mapNotNull null
            AdminDevice(
                id = id,
                origin = o.str("origin"),
                version = o.str("version"),
                connected = o.bool("connected") == true,
                enabled = o.bool("enabled") == true,
                workers = o.int("workers"),
                workersInUse = o.int("workersInUse"),
                lastSeen = o.dbl("lastSeen"),
                memoryFree = o.obj("memory")?.int("free"),
            )
        }.orEmpty()
        return AdminOverview(areas, devices)
    }

    suspend fun refresh() {
        try {
            overview = parseOverview(get("admin/overview"))
            // The timestamp is set only after a parse succeeds, so it marks the overview actually
            // shown.
            updatedAt = System.currentTimeMillis()
            // Clears the shared error only if the last failure came from a refresh.
            ok("refresh")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("refresh", fail(e)) }
    }

    private fun parseSample(s: JsonObject): FleetSample = FleetSample(
        ts = s.dbl("ts") ?: 0.0,
        active = s.int("active") ?: 0,
        expected = s.int("expected") ?: 0,
        online = s.int("online") ?: 0,
        total = s.int("total") ?: 0,
        devices = s.arr("devices")?.mapNotNull { d ->
            val o = d as? JsonObject ?: return@mapNotNull null
            // The device's "c" field is read as a number and treated as connected when non-zero; a
            // missing id shows as "?".
            DeviceSample(o.str("id") ?: "?", (o.int("c") ?: 0) != 0, o.int("w") ?: 0, o.int("m") ?: 0)
        }.orEmpty(),
    )

    suspend fun loadHistoryIfDue() {
        // Throttles to one attempt per 55 s. A call at 0 s loads; another at 30 s returns at once.
        if (System.currentTimeMillis() - historyAt < 55000) return
        // Stamped before the request, so a failed load also waits out the full interval instead of
        // retrying on every call.
        historyAt = System.currentTimeMillis()
        try {
            val resp = get("admin/history").asObj()
            history = resp.arr("samples")?.mapNotNull { (it as? JsonObject)?.let(::parseSample) }.orEmpty()
            ok("history")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("history", "Graphs: ${fail(e)}") }
    }

    suspend fun loadSummaryIfDue() {
        // Same throttle as history but 60 s; the summary map is keyed by the area id string from
        // the server.
        if (System.currentTimeMillis() - summaryAt < 60000) return
        summaryAt = System.currentTimeMillis()
        try {
            val resp = get("admin/area-summary").asObj()
            summaries = resp.obj("areas")?.entrySet()?.mapNotNull { (key, v) ->
                val o = v as? JsonObject ?: return@mapNotNull null
                key to AreaSummary(
                    mons = o.int("mons") ?: 0,
                    iv = o.int("iv") ?: 0,
                    verified = o.int("verified") ?: 0,
                    unverified = o.int("unverified") ?: 0,
                )
            }?.toMap().orEmpty()
            ok("summary")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("summary", "Area figures: ${fail(e)}") }
    }

    // scan stats
    var statsBuckets by mutableStateOf<List<StatsBucket>>(emptyList()); private set
    var statsRounds by mutableStateOf<List<RoundPoint>>(emptyList()); private set
    /** The current round time, or the last point's when the server sends none. */
    var statsRoundNow by mutableStateOf<Int?>(null); private set
    var statsLoading by mutableStateOf(false); private set
    var statsError by mutableStateOf<String?>(null); private set
    var roundsError by mutableStateOf<String?>(null); private set

    suspend fun loadStats(areaId: String, range: String) {
        statsLoading = true
        try {
            // Hours for the round history come from the range label. An unknown label falls back
            // to 24 hours, while area-stats still gets the raw label.
            val hours = mapOf("6h" to 6, "24h" to 24, "7d" to 168, "30d" to 720)[range] ?: 24
            // the round history is fetched on its own, so its failure leaves the buckets alone
            try {
                val rounds = get(
                    "admin/area-rounds",
                    mapOf("area" to areaId, "hours" to hours.toString()),
                ).asObj()
                statsRounds = rounds.arr("points")?.mapNotNull {
                    val p = it as? JsonObject ?: return@mapNotNull null
                    RoundPoint(p.dbl("ts") ?: 0.0, p.int("seconds") ?: 0)
                }.orEmpty()
                // The server's "now" wins. Otherwise the last point's seconds are used, and no
                // points gives null.
                statsRoundNow = rounds.int("now") ?: statsRounds.lastOrNull()?.seconds
                roundsError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the previous statsRounds and statsRoundNow stay in place; only
                // roundsError changes.
                roundsError = fail(e)
            }
            try {
                val resp = get(
                    "admin/area-stats",
                    mapOf("area" to areaId, "range" to range),
                ).asObj()
                statsBuckets = resp.arr("buckets")?.mapNotNull { b ->
                    val o = b as? JsonObject ?: return@mapNotNull null
                    val t = o.dbl("t") ?: 0.0
                    // every key but "t" is a counter
                    val fields = o.entrySet().filter { it.key != "t" }.associate { (k, v) ->
                        k to (runCatching { v.asDouble }.getOrNull() ?: 0.0)
                    }
                    StatsBucket(t, fields)
                }.orEmpty()
                // An empty reply is reported as a message even though the call worked.
                statsError = if (statsBuckets.isEmpty()) "No stats recorded for this area in that time." else null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Unlike the rounds block, a stats failure also empties the buckets so stale
                // charts are not shown beside the error.
                statsBuckets = emptyList()
                statsError = fail(e)
            }
        } finally {
            // Runs even on cancellation, so the loading flag cannot stay stuck on.
            statsLoading = false
        }
    }

    fun clearStats() {
        // Does not touch statsLoading, so a load still running will set it false when it ends.
        statsBuckets = emptyList(); statsError = null; statsRounds = emptyList(); roundsError = null; statsRoundNow = null
    }

    suspend fun loadQuests(areaId: Int) {
        try {
            val q = get("admin/area/$areaId/quests").asObj()
            val status = QuestStatus(
                ar = q.int("ar_quests") ?: 0,
                noAr = q.int("no_ar_quests") ?: 0,
                total = q.int("total") ?: 0,
            )
            // A new map is assigned instead of changing the old one in place, so the state write
            // is seen; the first entry uses an immutable single-entry map.
            questStatus = if (questStatus.isEmpty()) Collections.singletonMap(areaId, status)
            else questStatus.toMutableMap().apply { put(areaId, status) }
            val cleared = questError.toMutableMap().apply { remove(areaId) }
            // Removing this area's error and reassigning keeps errors for other areas. The result
            // collapses to an empty or single-entry map when zero or one remain.
            questError = when (cleared.size) {
                0 -> emptyMap()
                1 -> cleared.entries.first().toPair().let { (k, v) -> Collections.singletonMap(k, v) }
                else -> cleared
            }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            val errors = questError
            val msg = fail(e)
            // Adds or replaces only this area's message; quest failures never touch the shared
            // error slot. A 403 still drops the admin role.
            questError = if (errors.isEmpty()) Collections.singletonMap(areaId, msg)
            else errors.toMutableMap().apply { put(areaId, msg) }
        }
    }

    suspend fun loadHealth() {
        try {
            val h = get("admin/health").asObj()
            // Account counts that are not ints become 0 rather than dropping the key.
            val accounts = h.obj("accounts")?.entrySet()?.associate { (k, v) ->
                k to (runCatching { v.asInt }.getOrNull() ?: 0)
            }.orEmpty()
            val proxies = h.obj("proxies")
            val providers = proxies?.obj("providers")?.entrySet()?.mapNotNull { (name, v) ->
                val o = v as? JsonObject ?: return@mapNotNull null
                name to ProxyProvider(
                    good = o.int("good") ?: 0,
                    bad = o.int("bad") ?: 0,
                    badNames = o.arr("badNames")?.mapNotNull { runCatching { it.asString }.getOrNull() }.orEmpty(),
                )
            }?.toMap().orEmpty()
            health = AdminHealth(accounts, proxies?.int("total") ?: 0, providers)
            ok("health")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("health", "Health: ${fail(e)}") }
        // The error logs are fetched even when health failed, and each call clears only its own
        // error source.
        try {
            val logs = get("admin/errors").asObj()
            serviceErrors = logs.obj("services")?.entrySet()?.associate { (k, v) ->
                k to (v as? JsonArray)?.mapNotNull { g ->
                    val o = g as? JsonObject ?: return@mapNotNull null
                    // Missing fields default to count 0, empty text and level "warn".
                    ErrorGroup(o.int("count") ?: 0, o.str("last") ?: "", o.str("level") ?: "warn")
                }.orEmpty()
            }.orEmpty()
            ok("logs")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("logs", "Logs: ${fail(e)}") }
    }

    suspend fun loadMembers() {
        try {
            val resp = get("admin/members").asObj()
            members = resp.arr("members")?.mapNotNull { m ->
                val o = m as? JsonObject ?: return@mapNotNull null
                AdminMember(
                    name = o.str("name"),
                    last = o.dbl("last") ?: 0.0,
                    devices = o.int("devices") ?: 0,
                    admin = o.bool("admin") == true,
                    online = o.bool("online") == true,
                    where = o.arr("where")?.mapNotNull { runCatching { it.asString }.getOrNull() }.orEmpty(),
                    signedIn = o.bool("signedIn") == true,
                    apps = o.arr("apps")?.mapNotNull { a ->
                        val ao = a as? JsonObject ?: return@mapNotNull null
                        // An app entry without a kind is dropped; version and model may be null.
                        MemberApp(ao.str("kind") ?: return@mapNotNull null, ao.str("version"), ao.str("model"))
                    }.orEmpty(),
                )
            }.orEmpty()
            totalDevices = resp.int("totalDevices") ?: 0
            ok("members")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("members", "Members: ${fail(e)}") }
    }

    suspend fun loadBilling() {
        try {
            billing = get("admin/billing").asObj()
            ok("billing")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("billing", "Billing: ${fail(e)}") }
    }

    suspend fun loadTrials() {
        try {
            trials = get("admin/trials").asObj()
            ok("trials")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { failed("trials", "Trials: ${fail(e)}") }
    }

    /** Posts an admin action; [id] stays busy until it settles. */
    fun act(id: String, path: String, body: JsonObject? = JsonObject(), success: String, after: (suspend (JsonObject) -> Unit)? = null) {
        // Without a token the call does nothing and nothing is marked busy.
        val token = store.token ?: return
        if (id in busy) return
        // The id is added before launching, so a second call with the same id in the same frame is
        // already refused.
        busy = busy + id
        scope.launch {
            try {
                val resp = Relay.post(path, token, body).asObj()
                // A non-empty "reply" from the server replaces the caller's success text.
                message = resp.str("reply")?.takeIf { it.isNotEmpty() } ?: success
                // The callback runs only after a successful post; if it throws, that is reported
                // as the action's failure.
                after?.invoke(resp)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failed("action", fail(e))
            } finally {
                // Runs on success, failure and cancellation. After reset() has emptied busy,
                // removing the id from the empty set is harmless.
                busy = busy - id
            }
        }
    }

    /** Turns quest scan on or off for all members. */
    fun setQuestScanForAll(on: Boolean) {
        val token = store.token ?: return
        if ("questScanForAll" in busy) return
        val before = questScanForAll
        // The switch shows the new value at once. before may be null if settings never loaded, and
        // a failure restores exactly that.
        questScanForAll = on // optimistic, rolled back if the request fails
        busy = busy + "questScanForAll"
        scope.launch {
            try {
                val resp = Relay.post(
                    "admin/settings",
                    token,
                    JsonObject().apply { addProperty("questScanForAll", on) },
                ).asObj()
                // The value the server echoes wins over the requested one; a missing field keeps
                // the request.
                questScanForAll = resp.bool("questScanForAll") ?: on
                message = if (on) "Quest scan is on for members" else "Quest scan is off for members"
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                questScanForAll = before
                failed("action", fail(e))
            } finally {
                busy = busy - "questScanForAll"
            }
        }
    }

    fun announce(title: String, body: String, after: () -> Unit) {
        val token = store.token ?: return
        // The in-progress flag here is separate from busy and is not checked before sending.
        sending = true
        scope.launch {
            try {
                val resp = Relay.post(
                    "admin/announce",
                    token,
                    JsonObject().apply {
                        addProperty("title", title)
                        addProperty("body", body)
                    },
                ).asObj()
                val delivered = resp.int("delivered") ?: 0
                val devices = resp.int("devices") ?: 0
                // For example, 3 delivered of 5 devices shows "Sent to 3 of 5 phones."; missing
                // counts show as 0.
                announceResult = "Sent to $delivered of $devices phones."
                // Called only when the send succeeded, so the caller can act on success alone;
                // failures leave their text in announceResult.
                after()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                announceResult = fail(e)
            } finally {
                sending = false
            }
        }
    }

    internal fun failed(source: String, text: String) {
        // One error slot holds only the latest failure, and errorSource records which load or
        // action left it.
        error = text
        errorSource = source
    }

    /** A call that worked clears the error that call left. */
    private fun ok(source: String) {
        // A history failure followed by a successful refresh keeps the history error, which clears
        // only when history itself succeeds.
        if (errorSource == source) {
            error = null
            errorSource = null
        }
    }

    var trials by mutableStateOf<JsonObject?>(null); private set

    suspend fun searchMembers(query: String): List<JsonObject> {
        // Nothing is caught here, so every failure, including a 403, reaches the caller without
        // touching error or the admin role.
        val resp = get(
            "admin/trials/search",
            mapOf("q" to query),
        ).asObj()
        // A missing or non-array "members" gives an empty list, and non-object entries are
        // dropped.
        return resp["members"].let { (it as? JsonArray)?.mapNotNull { m -> m as? JsonObject } }.orEmpty()
    }

}

fun ago(millis: Double): String {
    // The argument is epoch milliseconds. Future times clamp to 0, and whole seconds are compared
    // to pick the unit.
    val seconds = maxOf(0L, System.currentTimeMillis() / 1000 - (millis / 1000).toLong())
    return when {
        seconds < 60 -> "${seconds}s ago"
        // Units are truncated, not rounded: 125 s shows "2m ago" and 7300 s shows "2h ago".
        seconds < 3600 -> "${seconds / 60}m ago"
        else -> "${seconds / 3600}h ago"
    }
}

fun roundText(secs: Int): String = when {
    // 3725 s gives "1h 2m", 125 s gives "2m 5s" and 45 s gives "45s".
    secs >= 3600 -> "${secs / 3600}h ${secs % 3600 / 60}m"
    secs >= 60 -> "${secs / 60}m ${secs % 60}s"
    else -> "${secs}s"
}

/**
 * The UK locale fixes the separator to a comma whatever the device locale, so 1234567 shows as
 * "1,234,567".
 */
fun grouped(v: Int): String = String.format(Locale.UK, "%,d", v)
