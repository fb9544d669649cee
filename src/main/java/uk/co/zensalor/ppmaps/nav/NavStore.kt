package uk.co.zensalor.ppmaps.nav

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin

/**
 * Walking navigation to one or more stops: follows the device location,
 * asks OSRM for walking legs and keeps a progress notification up to date.
 *
 * Positions are (latitude, longitude) pairs.
 */
class NavStore(context: Context) {
	/** One place on a route, with an optional expiry time and the word shown for it. */
	data class Stop(
		val title: String,
		val lat: Double,
		val lon: Double,
		val expiresAt: Long? = null,
		val expiresLabel: String = "ends",
	)

	var stops by mutableStateOf(listOf<Stop>())
		private set
	var index by mutableStateOf(0)
		private set
	var legs by mutableStateOf(listOf<List<Pair<Double, Double>>>())
		private set
	var remainingMetres by mutableStateOf<Double?>(null)
		private set
	var totalMetres by mutableStateOf(0.0)
		private set
	var isPlanning by mutableStateOf(false)
		private set
	var straightLine by mutableStateOf(false)
		private set
	var routeOnly by mutableStateOf(false)
	var arrivedMessage by mutableStateOf<String?>(null)
	var errorMessage by mutableStateOf<String?>(null)

	/** Bumps whenever the route changes. */
	var routeVersion by mutableStateOf(0)
		private set

	private val app = context.applicationContext
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
	private val fused = LocationServices.getFusedLocationProviderClient(app)
	private var here: Pair<Double, Double>? = null
	/**
	 * Bumped by every route change; a plan launched under an older value discards its result.
	 */
	private var generation = 0
	private var planJob: Job? = null
	private var expiryJob: Job? = null
	private var lastRequestAt = 0L
	private var lastPlanAt = 0L

	/** What the notification last showed; it is only re-posted when this changes. */
	private var lastNotified: NavNotification.Content? = null

	val current: Stop? get() = stops.getOrNull(index)
	val isActive get() = stops.isNotEmpty()

	internal fun notificationContent(): NavNotification.Content? = lastNotified

	fun go(pin: MapPin) {
		// Pins on these layers don't carry a timer to the stop.
		val timed = pin.expiresAt != null && pin.layer !in
			listOf(MapLayer.QUESTS, MapLayer.NESTS, MapLayer.GYMS, MapLayer.POKESTOPS)
		val label = when {
			pin.isEgg -> "hatches"
			(pin.raidStart ?: 0L) > System.currentTimeMillis() / 1000 -> "hatches"
			pin.layer == MapLayer.POKEMON -> "despawns"
			else -> "ends"
		}
		start(
			listOf(
				Stop(
					title = pin.title + (pin.badge?.let { " $it" } ?: ""),
					lat = pin.lat,
					lon = pin.lon,
					expiresAt = pin.expiresAt.takeIf { timed },
					expiresLabel = label,
				),
			),
		)
	}

	/** Whether a stop of the running route sits at the pin's position. */
	fun isOnRoute(pin: MapPin): Boolean =
		stops.any { abs(it.lat - pin.lat) < 0.0002 && abs(it.lon - pin.lon) < 0.0003 }

	/** Takes a new position fix and replans or updates the progress. */
	fun onLocation(lat: Double, lon: Double) {
		val first = here == null
		here = Pair(lat, lon)
		if (!isActive) return
		when {
			// First fix, or no route yet and none being planned.
			first || (legs.isEmpty() && !isPlanning) -> plan()
			else -> {
				updateRemaining()
				legs.firstOrNull()?.let { line ->
					val proj = project(Pair(lat, lon), line)
					// Replan only when off the leg, and at most once per REROUTE_EVERY_MS.
					if (!isPlanning && proj.first > STRAY_METRES && SystemClock.elapsedRealtime() - lastPlanAt >= REROUTE_EVERY_MS) {
						plan()
					}
				}
			}
		}
	}

	fun skip() {
		if (index + 1 >= stops.size) return stop()
		generation++
		index += 1
		// Keeps the remaining legs drawn while the replan below runs.
		legs = legs.drop(1)
		routeVersion++
		scheduleExpiry()
		plan()
	}

	/** Replaces any running route with the nearest-neighbour order over [pins], at most 12 stops. */
	fun questRoute(pins: List<MapPin>, anchor: Pair<Double, Double>?) {
		val pending = pins.mapTo(mutableListOf()) {
			Stop(
				"${it.title}${it.subtitle?.let { s -> " · $s" } ?: ""}",
				it.lat,
				it.lon,
			)
		}
		if (pending.isEmpty()) {
			errorMessage = "No quests showing to route through. Turn Quests on or loosen the filter."
			return
		}
		// Greedy start point: the current fix, else [anchor], else the first pin. Pins beyond the
		// first 12 picked are dropped.
		var at = here ?: anchor ?: Pair(pending.first().lat, pending.first().lon)
		val ordered = mutableListOf<Stop>()
		while (pending.isNotEmpty() && ordered.size < 12) {
			val nearest = pending.minBy { metres(at, Pair(it.lat, it.lon)) }
			pending.remove(nearest)
			ordered.add(nearest)
			at = Pair(nearest.lat, nearest.lon)
		}
		start(ordered)
	}

	fun stop() {
		generation++
		planJob?.cancel()
		expiryJob?.cancel()
		stops = emptyList()
		legs = emptyList()
		index = 0
		remainingMetres = null
		totalMetres = 0.0
		isPlanning = false
		straightLine = false
		routeOnly = false
		routeVersion++
		@Suppress("DEPRECATION")
		fused.removeLocationUpdates(callback)
		here = null
		lastNotified = null
		NavService.stop(app)
	}

	private fun start(pending: List<Stop>) {
		if (!hasLocationPermission()) {
			errorMessage = "Allow location for PP Maps to walk you there."
			return
		}
		generation++
		planJob?.cancel()
		stops = pending
		index = 0
		arrivedMessage = null
		errorMessage = null
		legs = emptyList()
		remainingMetres = null
		straightLine = false
		routeVersion++
		lastNotified = null // a fresh route must post its notification, whatever it says
		startUpdates()
		NavService.start(app)
		scheduleExpiry()
		notifyChanged()
		if (here != null) plan() else {
			// No fix yet: start from the last known location.
			fused.lastLocation
				.addOnSuccessListener { loc ->
					if (loc != null && here == null && isActive) onLocation(loc.latitude, loc.longitude)
				}
		}
	}

	private fun updateRemaining() {
		val stop = current ?: return
		val pos = here ?: return
		val direct = metres(pos, Pair(stop.lat, stop.lon))
		// Along the polyline while on it, never less than the straight-line
		// distance; off it, the straight-line distance.
		val leg = legs.firstOrNull()
		remainingMetres = when {
			// A two-point leg is either a straight-line fallback or too short to measure along, so
			// the direct distance is used.
			leg == null || leg.size <= 2 || straightLine -> direct
			else -> {
				val proj = project(pos, leg)
				if (proj.first <= STRAY_METRES) maxOf(proj.second, direct) else direct
			}
		}
		// Arrival returns before notifyChanged, because arrived() posts or stops on its own.
		if (direct < ARRIVED_METRES) return arrived(stop)
		notifyChanged()
	}

	private fun arrived(stop: Stop) {
		arrivedMessage = "You've arrived at ${stop.title}"
		if (index + 1 >= stops.size) return stop()
		generation++
		planJob?.cancel()
		isPlanning = false
		index += 1
		// Legs ran origin→stop1→stop2…, so after dropping the first, the next leg starts at the
		// stop just reached and can be used without replanning.
		legs = legs.drop(1)
		routeVersion++
		remainingMetres = null
		scheduleExpiry()
		if (legs.isEmpty()) plan() else updateRemaining()
	}

	/**
	 * Re-reads the current stop and the remaining distance and posts the
	 * notification when anything changed.
	 */
	private fun notifyChanged() {
		val stop = current ?: return
		val now = System.currentTimeMillis() / 1000
		val content = NavNotification.Content(
			title = stop.title,
			remaining = remainingMetres?.let { m -> "${Distance.text(m)} left" } ?: "Finding a route…",
			stopProgress = "stop ${index + 1} of ${stops.size}".takeIf { stops.size > 1 },
			endsAtSeconds = stop.expiresAt?.takeIf { e -> e > now },
			expiresLabel = stop.expiresLabel,
			expired = (stop.expiresAt ?: Long.MAX_VALUE) <= now,
		)
		// Content is compared by value, so repeated fixes that round to the same text don't
		// re-post.
		if (content == lastNotified) return
		lastNotified = content
		NavNotification.post(app, content)
	}

	private fun plan() {
		// With no fix yet, isPlanning is set and nothing is requested; the first fix then plans
		// through the first-fix branch of onLocation.
		val origin = here ?: return run { isPlanning = true }
		val rest = stops.drop(index)
		if (rest.isEmpty()) return
		val gen = generation
		planJob?.cancel()
		isPlanning = true
		// Stamped before the throttle delay, so the REROUTE_EVERY_MS gap counts from when the plan
		// was asked for.
		lastPlanAt = SystemClock.elapsedRealtime()
		planJob = scope.launch {
			// At most one routing request a second.
			val wait = 1_000L - (SystemClock.elapsedRealtime() - lastRequestAt)
			if (wait > 0) delay(wait)
			lastRequestAt = SystemClock.elapsedRealtime()

			val points = listOf(origin) + rest.map { Pair(it.lat, it.lon) }
			val route = withContext(Dispatchers.IO) { runCatching { Osrm.foot(points) }.getOrNull() }
			// A bumped generation means stop, skip, start or arrival happened during the request,
			// so this result belongs to an older route and is dropped.
			if (gen != generation) return@launch
			if (route != null) {
				legs = route.legs
				totalMetres = route.metres
				straightLine = false
			} else {
				legs = points.zipWithNext { a, b -> listOf(a, b) }
				totalMetres = legs.sumOf { metres(it[0], it[1]) }
				// The message is set only on the switch to a straight line, not on every failed
				// replan.
				if (!straightLine) errorMessage = "Straight line — couldn't get walking directions"
				straightLine = true
			}
			isPlanning = false
			routeVersion++
			updateRemaining()
		}
	}

	/** Refreshes the notification just after the current stop's timer runs out. */
	private fun scheduleExpiry() {
		expiryJob?.cancel()
		val stop = current ?: return
		val end = stop.expiresAt ?: return
		// expiresAt is in epoch seconds; an already-passed expiry schedules nothing.
		val delayMs = end * 1000 - System.currentTimeMillis()
		if (delayMs > 0) {
			expiryJob = scope.launch {
				// The extra 500 ms makes sure the whole-second "now" in notifyChanged has reached
				// expiresAt; clearing lastNotified forces the post.
				delay(delayMs + 500)
				lastNotified = null
				notifyChanged()
			}
		}
	}

	private fun hasLocationPermission() =
		ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
		ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

	private fun startUpdates() {
		// Clears any earlier registration so the callback is never registered twice.
		fused.removeLocationUpdates(callback)
		val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2_000)
			.setMinUpdateIntervalMillis(1_000)
			.build()
		try {
			@Suppress("DEPRECATION")
			fused.requestLocationUpdates(request, callback, Looper.getMainLooper())
		} catch (e: Throwable) {
			errorMessage = "Couldn't follow your location: ${e.message}"
		}
	}

	init {
		instance = this
	}

	private val callback = object : LocationCallback() {
		override fun onLocationResult(result: LocationResult) {
			val loc = result.locations.lastOrNull() ?: return
			if (loc.hasAccuracy() && loc.accuracy > 100f) return // skip coarse fixes
			onLocation(loc.latitude, loc.longitude)
		}
	}

	companion object {
		/** Arrival radius, off-route distance and minimum time between reroutes. */
		private const val ARRIVED_METRES = 25.0
		private const val STRAY_METRES = 40.0
		private const val REROUTE_EVERY_MS = 20_000L

		/** The most recently created store. */
		internal var instance: NavStore? = null
			private set

		/** Great-circle distance in metres. */
		fun metres(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
			val dLat = Math.toRadians(b.first - a.first)
			val dLon = Math.toRadians(b.second - a.second)
			val h = sin(dLat / 2) * sin(dLat / 2) +
				cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLon / 2) * sin(dLon / 2)
			// Haversine with a mean Earth radius of 6,371 km; 0.001° of latitude comes to about
			// 111 m.
			return 2 * 6_371_000 * atan2(sqrt(h), sqrt(1 - h))
		}

		/**
		 * Distance from [point] to the polyline [line], and the length left along
		 * it from the nearest spot, both in metres.
		 */
		fun project(point: Pair<Double, Double>, line: List<Pair<Double, Double>>): Pair<Double, Double> {
			if (line.size < 2) {
				// Treating a degenerate leg as "0 from a 0 distance" would read as
				// on-route forever, so planned reroutes would never fire at all.
				return Pair(line.firstOrNull()?.let { metres(point, it) } ?: Double.MAX_VALUE, 0.0)
			}
			// Flat local projection with [point] at the origin. At latitude 51.5, cos is about
			// 0.62, so one degree of longitude is about 69,300 m.
			val metresPerLon = cos(Math.toRadians(point.first)) * 111_320.0
			fun xy(p: Pair<Double, Double>) = Pair((p.second - point.second) * metresPerLon, (p.first - point.first) * 110_540.0)
			var stray = Double.MAX_VALUE
			var alongRaw = 0.0
			var alongFraction = 0.0
			line.zipWithNext().forEachIndexed { i, (a, b) ->
				val p0 = xy(a)
				val p1 = xy(b)
				val dx = p1.first - p0.first
				val dy = p1.second - p0.second
				val len2 = dx * dx + dy * dy
				// Fraction along a→b of the foot of the perpendicular from the origin; a
				// zero-length segment uses its start.
				val t = if (len2 == 0.0) 0.0 else (-p0.first * dx - p0.second * dy) / len2
				val clamped = t.coerceIn(0.0, 1.0)
				val x = p0.first + dx * clamped
				val y = p0.second + dy * clamped
				val d = sqrt(x * x + y * y)
				// Strict comparison, so on a tie the earliest segment wins.
				if (d < stray) {
					stray = d
					alongRaw = i.toDouble()
					alongFraction = clamped
				}
			}
			val i = alongRaw.toInt()
			// Part of the nearest segment still ahead, plus every later segment. E.g. three points
			// 100 m apart, nearest spot a quarter along the first segment: 75 + 100 = 175 m.
			var remaining = (1 - alongFraction) * metres(line[i], line[i + 1])
			for (j in i + 1 until line.size - 1) {
				remaining += metres(line[j], line[j + 1])
			}
			return Pair(stray, remaining)
		}
	}
}
