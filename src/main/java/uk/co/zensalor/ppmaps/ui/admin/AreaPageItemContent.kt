/*
 * Draws one lazy-list entry as a rounded card for the AdminWorker at the index, with name and
 * device on a top row and mode, status, data age and route progress on a secondary line.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AreaPageItemContent(
    private val data: List<Any?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside data or the element is not an AdminWorker.
        val w = data[index] as AdminWorker
        // The first padding sits outside clip and background and spaces cards apart, while the
        // last pads the content inside the card.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 3.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(cardBg)
                .padding(12.dp),
        ) {
            Row {
                // Weight 1f lets the name take whatever width the device text leaves.
                Text(w.name ?: "worker", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                Text(
                    w.device ?: "",
                    color = secondary,
                    fontSize = 12.sp,
                )
            }
            // Null parts are dropped, so a mode of "scan" with route 3 of 10 gives "scan · route
            // 3/10", and a lastData of 5 reaches ago as 5000.0.
            Text(
                listOfNotNull(
                    w.mode,
                    w.status,
                    w.lastData?.let { "data " + ago(it * 1000.0) },
                    if (w.routePos != null && w.routeTotal != null) "route ${w.routePos}/${w.routeTotal}" else null,
                ).joinToString(" · "),
                color = secondary,
                fontSize = 12.sp,
            )
        }
    }
}
