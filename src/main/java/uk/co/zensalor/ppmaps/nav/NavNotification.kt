/*
 * Builds the walking-navigation notification from optional Content and posts or cancels it under
 * the fixed ID. build makes sure the channel exists, sets title, text, tap target and an End
 * action, then adds the sub text and a countdown when content is present. post and cancel use the
 * same ID, so each post replaces the notification shown before it.
 */
package uk.co.zensalor.ppmaps.nav

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import uk.co.zensalor.ppmaps.R

/**
 * The ongoing walking-navigation notification. NavService shows it when it goes to the
 * foreground and NavStore re-posts it, under the same id, whenever what it says changes.
 */
object NavNotification {
	/** The same id as NavService's foreground notification, so a post replaces that one. */
	internal const val ID = 4207
	/**
	 * Names both the channel created in build and the channel the builder posts to, so the two
	 * must stay the same string.
	 */
	private const val CHANNEL = "navigation"

	/** What the notification shows; compared by value so unchanged content is not re-posted. */
	data class Content(
		val title: String,
		val remaining: String,
		val stopProgress: String?,
		val endsAtSeconds: Long?,
		val expiresLabel: String,
		val expired: Boolean,
	)

	/** With no content (nothing navigating yet) it shows a plain title only. */
	fun build(context: Context, content: Content?): Notification {
		/**
		 * Runs on every build; for a channel that already exists Android keeps the importance the
		 * user has set.
		 */
		NotificationManagerCompat.from(context).createNotificationChannel(
			NotificationChannel(CHANNEL, "Navigation", NotificationManager.IMPORTANCE_LOW).apply {
				description = "Walking directions while navigating"
			},
		)
		/**
		 * setOnlyAlertOnce keeps repeated posts under the same id silent, and setOngoing keeps the
		 * user from swiping the notification away.
		 */
		val builder = NotificationCompat.Builder(context, CHANNEL)
			.setSmallIcon(R.drawable.ic_nav_walk)
			.setContentTitle(content?.title ?: "Walking navigation")
			.setContentText(content?.remaining)
			.setColor(0xFFFFD92B.toInt())
			.setCategory(NotificationCompat.CATEGORY_NAVIGATION)
			.setOngoing(true)
			.setOnlyAlertOnce(true)
			.setShowWhen(false)
		// Tapping opens the app.
		context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
			builder.setContentIntent(
				PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
			)
		}
		// "End" goes to NavService, which ends the navigation and stops itself.
		val end = PendingIntent.getForegroundService(
			context, 0, Intent(context, NavService::class.java).setAction(NavService.ACTION_END),
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
		)
		/**
		 * The End action is added even without content, so navigation can be ended before any
		 * directions appear.
		 */
		builder.addAction(0, "End", end)
		if (content != null) {
			// A running timer counts down beside its label ("despawns 12:34").
			val timer = when {
				// expired takes precedence over a known end time, replacing the label with "time's
				// up".
				content.expired -> "time's up"
				content.endsAtSeconds != null -> content.expiresLabel
				else -> null
			}
			// With neither progress nor timer nothing is set as sub text; with both, e.g. "2/5"
			// and "despawns", it reads "2/5 · despawns".
			listOfNotNull(content.stopProgress, timer).takeIf { it.isNotEmpty() }?.let {
				builder.setSubText(it.joinToString(" · "))
			}
			content.endsAtSeconds?.let {
				// setWhen takes milliseconds, hence the times 1000, and the countdown chronometer
				// shows the time left until that moment instead of a clock time.
				builder.setWhen(it * 1000)
					.setShowWhen(true)
					.setUsesChronometer(true)
					.setChronometerCountDown(true)
			}
		}
		return builder.build()
	}

	fun post(context: Context, content: Content) {
		// post always has content; the title-only form only comes from calling build with null.
		NotificationManagerCompat.from(context).notify(ID, build(context, content))
	}

	fun cancel(context: Context) {
		// Removes the notification posted under ID.
		NotificationManagerCompat.from(context).cancel(ID)
	}
}
