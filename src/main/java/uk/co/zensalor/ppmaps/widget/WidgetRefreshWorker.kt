/*
 * Runs as a WorkManager job that refreshes the two home-screen widget kinds, Pokémon and raids,
 * then makes every placed instance redraw. doWork finds which kinds have placed instances and
 * cancels its own periodic schedule if there are none; otherwise it keeps a 15-minute, online-only
 * schedule. For each kind, refresh writes a snapshot to WidgetData: nearby items with icons, or a
 * message when there is no token, no location or a failed fetch. refresh also returns whether a
 * retry could help. redraw follows, and any transient failure leads to WidgetData.retrySoon, while
 * the job itself reports success.
 */
package uk.co.zensalor.ppmaps.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import uk.co.zensalor.ppmaps.shared.MiniDiadem
import uk.co.zensalor.ppmaps.shared.icon
import uk.co.zensalor.ppmaps.widget.WidgetData.Snapshot

class WidgetRefreshWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    // Stamps every placed instance of the widget and asks it to recompose
    private suspend fun redraw(context: Context, manager: GlanceAppWidgetManager, widget: GlanceAppWidget) {
        for (id in manager.getGlanceIds(widget.javaClass)) {
            updateAppWidgetState(context, id) { it[NearbyWidget.STAMP] = System.currentTimeMillis() }
            widget.update(context, id)
        }
    }

    // Returns false when a later retry may succeed
    private suspend fun refresh(context: Context, raids: Boolean): Boolean {
        val token = WidgetData.token(context)
        if (token == null) {
            WidgetData.write(context, raids, Snapshot(System.currentTimeMillis(),
                message = "Open PP Maps and sign in"), emptyMap())
            return true // not something retrying fixes
        }
        val location = WidgetData.lastLocation(context)
            ?: run {
                WidgetData.write(context, raids, Snapshot(System.currentTimeMillis(),
                    message = "Open PP Maps once to set your area"), emptyMap())
                return true // waits for the app, not a retry
            }
        // Success returns true even when the write below is skipped because the token changed.
        return try {
            val all = MiniDiadem.nearby(raids, token, location.first, location.second,
                WidgetData.names(context))
            // Only the first MAX_ITEMS (6) are kept and get 96 px icons; items whose icon call
            // gives null are simply absent from the map.
            val items = all.take(MAX_ITEMS)
            val icons = items.mapNotNull { item ->
                icon(item, ICON_PX)?.let { item.id to it }
            }.toMap()
            // A mid-refresh sign-out shouldn't resurrect stale data
            if (WidgetData.token(context) == token) {
                WidgetData.write(context, raids, Snapshot(System.currentTimeMillis(),
                    items = items, lat = location.first, lon = location.second,
                    message = if (items.isEmpty()) WidgetData.emptyMessage(raids) else null),
                    icons)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: MiniDiadem.Failure) {
            WidgetData.write(context, raids, Snapshot(System.currentTimeMillis(),
                message = if (e.code == 401) "Sign in again in PP Maps"
                else "Couldn't reach PP Maps — retrying shortly", failed = true),
                emptyMap())
            // Yields true for 401 and false for any other code, so only non-auth failures ask for
            // a retry.
            e.code == 401 // a 401 needs a new sign-in, not a retry
        } catch (e: Exception) {
            // Any other failure is treated as transient
            WidgetData.write(context, raids, Snapshot(System.currentTimeMillis(),
                message = "Couldn't reach PP Maps — retrying shortly", failed = true), emptyMap())
            false
        }
    }

    override suspend fun doWork(): Result {
        val context = applicationContext
        val glanceManager = GlanceAppWidgetManager(context)
        // The boolean is the raids flag handed to refresh; kinds with no placed instance are
        // dropped, so with only a raids widget placed the list holds one pair.
        val kinds = listOf(false to PokemonWidget(), true to RaidsWidget())
            .filter { (_, widget) -> glanceManager.getGlanceIds(widget.javaClass).isNotEmpty() }
        val manager = WorkManager.getInstance(context)
        if (kinds.isEmpty()) {
            // With no widgets left, the schedule is removed so the job stops running.
            manager.cancelUniqueWork(PERIODIC)
            return Result.success()
        }
        // Keep the periodic refresh scheduled while any widget is placed
        manager.enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<WidgetRefreshWorker>(15, TimeUnit.MINUTES)
                .setConstraints(WidgetData.online).build())

        // Redraw each kind after refreshing it, whatever the outcome
        var retryLater = false
        for ((raids, widget) in kinds) {
            val failed = !refresh(context, raids)
            // Once any kind fails this stays true, yet the remaining kinds are still refreshed and
            // redrawn.
            retryLater = retryLater || failed
            redraw(context, glanceManager, widget)
        }
        if (retryLater) WidgetData.retrySoon(context)
        // Retries go through retrySoon, not Result.retry, so this run counts as finished either
        // way.
        return Result.success()
    }

    companion object {
        /**
         * Unique work name shared by the enqueue and cancel calls above.
         */
        const val PERIODIC = "ppmaps-widgets-periodic"
        const val MAX_ITEMS = 6
        const val ICON_PX = 96
    }
}
