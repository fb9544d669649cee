/*
 * Renders a home-screen widget that lists nearby items from a stored snapshot, switching between a
 * single large entry and a list of rows according to the size the launcher gives it. provideGlance
 * loads the snapshot and its portrait bitmaps through WidgetData.read and reloads them only when
 * the STAMP value in the widget's state changes, so code that stores new data must also change
 * that stamp for it to show. Content decides how many items fit and which tap action to use, then
 * hands each list row to detailedRow and each image to Icon. The header's refresh image runs
 * RefreshAction instead of opening the app.
 */
package uk.co.zensalor.ppmaps.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.R
import uk.co.zensalor.ppmaps.shared.Distance
import uk.co.zensalor.ppmaps.shared.NearbyItem
import java.util.Date
import java.util.Locale

/**
 * A home screen widget listing what is nearest to the user. One class, parameterised
 * rather than two near-identical widgets — [raids] decides which feed it shows.
 *
 * It renders from [WidgetData]. A narrow cell shows a single entry; a wider one lists as
 * many rows as its height holds.
 */
open class NearbyWidget(private val raids: Boolean) : GlanceAppWidget() {

    /**
     * Responsive mode composes Content once for each of these four sizes, and LocalSize reports
     * that size. The launcher then shows whichever layout fits the cell.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(setOf(SMALL, MEDIUM, TALL, LARGE))

    @Composable
    private fun Content(snapshot: WidgetData.Snapshot, icons: Map<String, Bitmap>, title: String) {
        val context = LocalContext.current
        val size = LocalSize.current
        // One entry in a narrow cell; otherwise one row per 36dp of height, after the header.
        val count = if (size.width < 200.dp) 1 else ((size.height.value - 48f) / 36f).toInt().coerceIn(2, 6)
        // Worked counts: SMALL is narrower than 200dp, so it shows 1. TALL gives (160 - 48) / 36 =
        // 3.1, so 3. LARGE gives 5.6, so 5. MEDIUM gives 1.7, which coerceIn raises to 2. take
        // returns fewer items when the feed is shorter.
        val items = snapshot.items.take(count)
        // The default tap opens MainActivity. It is a var because single mode may swap it for the
        // entry's own link.
        var action: Action = actionStartActivity(Intent(context, MainActivity::class.java))
        val single = count == 1
        val modifier = GlanceModifier.fillMaxSize()
            .background(navy)
            .cornerRadius(16.dp)
            .padding(12.dp)
        // A single entry opens straight to that entry rather than to the app.
        if (single) {
            // When the feed is empty, the default action stays, so a tap still opens the app.
            items.firstOrNull()?.let { action = open(context, it) }
        }

        // The whole card is clickable. In list mode each row adds its own click, and the refresh
        // image in the header has a separate action.
        Column(modifier = modifier.clickable(action)) {
            Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title.uppercase(Locale.ROOT),
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(color = yellow, fontSize = 11.sp, fontWeight = FontWeight.Bold),
                    maxLines = 1,
                )
                // This image has its own click, so refreshing runs RefreshAction's callback rather
                // than opening the app.
                Image(
                    provider = ImageProvider(R.drawable.ic_widget_refresh),
                    contentDescription = "Refresh",
                    modifier = GlanceModifier.size(20.dp).clickable(actionRunCallback<RefreshAction>()),
                )
            }
            // With nothing to show, the snapshot's message is centred between two weighted
            // spacers. A null message leaves the body blank.
            if (items.isEmpty()) {
                Spacer(GlanceModifier.defaultWeight())
                Text(
                    text = snapshot.message ?: "",
                    style = TextStyle(color = dimWhite, fontSize = 12.sp),
                )
                Spacer(GlanceModifier.defaultWeight())
            } else if (single) {
                val item = items.first()
                Spacer(GlanceModifier.defaultWeight())
                Box(modifier = GlanceModifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Icon(item, icons, 52)
                }
                Text(
                    text = item.name,
                    style = TextStyle(color = white, fontSize = 15.sp, fontWeight = FontWeight.Bold),
                    maxLines = 1,
                )
                Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = item.detail,
                        modifier = GlanceModifier.defaultWeight(),
                        style = TextStyle(color = yellow, fontSize = 13.sp, fontWeight = FontWeight.Bold),
                        maxLines = 1,
                    )
                    // expires is optional and is formatted by clock, so it is read as seconds
                    // since the epoch.
                    item.expires?.let {
                        Text(
                            text = clock(context, it),
                            style = TextStyle(color = white, fontSize = 12.sp),
                        )
                    }
                }
            } else {
                Spacer(GlanceModifier.height(4.dp))
                // Each row is clickable and opens its own item's deep link.
                items.forEach { detailedRow(it, icons, snapshot, context) }
                Spacer(GlanceModifier.defaultWeight())
            }
        }
    }

    @Composable
    private fun detailedRow(
        item: NearbyItem,
        icons: Map<String, Bitmap>,
        snapshot: WidgetData.Snapshot,
        context: Context,
    ) {
        // Vertical padding of 3dp on each row plus the 30dp icon is roughly the 36dp per row that
        // the count formula assumes.
        Row(
            modifier = GlanceModifier.fillMaxWidth()
                .padding(vertical = 3.dp)
                .clickable(open(context, item)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(item, icons, 30)
            Spacer(GlanceModifier.width(8.dp))
            Column(modifier = GlanceModifier.defaultWeight()) {
                Text(
                    text = item.name,
                    style = TextStyle(color = white, fontSize = 14.sp, fontWeight = FontWeight.Bold),
                    maxLines = 1,
                )
                // listOfNotNull drops the distance when the snapshot has no location, so the line
                // then shows the detail alone without a trailing separator.
                Text(
                    text = listOfNotNull(item.detail, distance(snapshot, item)).joinToString(" \u00b7 "),
                    style = TextStyle(color = dimWhite, fontSize = 11.sp),
                    maxLines = 1,
                )
            }
            item.expires?.let {
                Text(
                    text = clock(context, it),
                    style = TextStyle(color = yellow, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                )
            }
        }
    }

    /** A downloaded portrait where we have one, the category glyph where we don't. */
    @Composable
    private fun Icon(
        item: NearbyItem,
        icons: Map<String, Bitmap>,
        dp: Int,
    ) {
        // Portraits are looked up by item id. Items without a bitmap fall back to a drawable
        // chosen by kind: POKEMON gets its own glyph, and every other kind uses the raid glyph.
        val portrait = icons[item.id]
        val provider = if (portrait != null) {
            ImageProvider(portrait)
        } else {
            val glyph = if (item.kind == NearbyItem.Kind.POKEMON) {
                R.drawable.ic_widget_pokemon
            } else {
                R.drawable.ic_widget_raid
            }
            ImageProvider(glyph)
        }
        Image(
            provider = provider,
            contentDescription = item.name,
            modifier = GlanceModifier.size(dp.dp),
        )
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The stored data is read again whenever the stamp changes.
            val stamp = currentState(STAMP)
            // remember is keyed on the stamp, so the stored data is not reread on every
            // recomposition. read returns a pair: the snapshot first, then the id-to-bitmap map.
            val read = remember(stamp) { WidgetData.read(context, raids) }
            Content(read.first, read.second, if (raids) "Raids nearby" else "Best nearby")
        }
    }

    /**
     * Seconds are multiplied by 1000 for Date, which takes milliseconds. getTimeFormat follows the
     * device's 12- or 24-hour setting.
     */
    private fun clock(context: Context, seconds: Long): String =
        DateFormat.getTimeFormat(context).format(Date(seconds * 1000))

    /**
     * Either coordinate missing means no distance at all, rather than a distance measured from a
     * partial position.
     */
    private fun distance(snapshot: WidgetData.Snapshot, item: NearbyItem): String? {
        val lat = snapshot.lat ?: return null
        val lon = snapshot.lon ?: return null
        return Distance.text(item.metresFrom(lat, lon))
    }

    /**
     * The intent is explicit for MainActivity and carries the item's deep link as its data URI
     * with ACTION_VIEW, so the activity decides what to show.
     */
    private fun open(context: Context, item: NearbyItem): Action =
        actionStartActivity(
            Intent(
                Intent.ACTION_VIEW,
                item.deepLink,
                context,
                MainActivity::class.java,
            )
        )

    companion object {
        // This is public so that code outside this class can write a new value into the widget
        // state, which triggers the reload in provideGlance.
        val STAMP = longPreferencesKey("stamp")

        // Widths below 200dp use the single-entry layout. The three 250dp sizes differ only in
        // height, which sets the number of rows.
        private val SMALL = DpSize(110.dp, 110.dp)
        private val MEDIUM = DpSize(250.dp, 110.dp)
        private val TALL = DpSize(250.dp, 160.dp)
        private val LARGE = DpSize(250.dp, 250.dp)
    }
}
