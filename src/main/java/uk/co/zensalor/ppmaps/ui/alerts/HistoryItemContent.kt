/*
 * Draws one alert-history entry in a lazy list: a title row with an optional quiet-hours moon icon
 * and a relative time, an optional body of up to two lines, then a faint divider. The entry is
 * tappable only when a callback and both coordinates are present. The tap handler is a
 * HistoryItemClick that is remembered, so a new one is built only when the callback or the item
 * changes. Ages are measured against the now the caller passes, not against the clock, so every
 * row given the same now agrees.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.zensalor.ppmaps.ui.Pal

/**
 * now is compared with ts scaled to milliseconds, so it must be epoch milliseconds; a now earlier
 * than the entry gives a future-tense span.
 */
@Composable
internal fun LazyItemScope.HistoryItemContent(item: AlertsApi.HistoryItem, onOpen: ((Double, Double) -> Unit)?, now: Long) {
	// Only entries with a position can be opened
	val hasPos = onOpen != null && item.lat != null && item.lon != null
	// The clickable modifier comes before the padding, so the tap target covers the 10dp vertical
	// padding as well as the text.
	Column(modifier = Modifier.fillMaxWidth().then(
	    if (hasPos) Modifier.clickable(onClick = remember(onOpen, item) { HistoryItemClick(onOpen, item) }) else Modifier
	).padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
	    // Vertical centring lines up the 15sp title, the 14dp icon and the 11sp time on one axis.
	    Row(verticalAlignment = Alignment.CenterVertically) {
	       // Weight with fill false lets a long title shrink and ellipsize instead of pushing the
	       // time out; a null title shows "Alert".
	       Text(text = item.title ?: "Alert", modifier = Modifier.weight(1.0F, false), color = Pal.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
	       // The gap and the icon are added only for quiet entries, so other titles run straight
	       // up to the filler.
	       if (item.quiet) {
	          Spacer(modifier = Modifier.width(4.dp))
	          // The icon takes the same dim tint as the time and the body, which sets it apart
	          // from the ink-coloured title.
	          Icon(imageVector = Icons.Default.Bedtime, contentDescription = "During quiet hours", modifier = Modifier.size(14.dp), tint = getDim())
	       }
	       // This filler takes the leftover width, keeping the time at the row's end.
	       Spacer(modifier = Modifier.weight(1.0F))
	       // ts is in seconds and DateUtils takes milliseconds, so 90.25 becomes 90250; the span
	       // is shown in minutes or coarser.
	       Text(text = DateUtils.getRelativeTimeSpanString((item.ts * 1000.0).toLong(), now, DateUtils.MINUTE_IN_MILLIS).toString(), color = getDim(), fontSize = 11.sp)
	    }
		// A null or empty body draws no second line.
		item.body?.takeIf { it.isNotEmpty() }?.let { Text(text = it, color = getDim(), fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 2) }
	}
	// The divider sits outside the Column, so it is not part of the tap target and has no vertical
	// padding; it is the ink colour at 8% opacity.
	HorizontalDivider(color = Pal.ink.copy(alpha = 0.08F))
}
