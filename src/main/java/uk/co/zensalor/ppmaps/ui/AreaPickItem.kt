/*
 * Draws one row for the area at index: its name takes the spare width and its worker count sits at
 * the right in small grey text. The row whose id equals current gets a bold name and a check mark.
 * A null current marks no row.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** One entry of the area picker list; tapping it picks the area. */
@Composable
fun LazyItemScope.AreaPickItem(
    items: List<WArea>,
    pick: (WArea) -> Unit,
    current: Int?,
    index: Int,
) {
    // An index outside items throws before anything is drawn.
    val area = items[index]
    // The whole row is the tap target, so the padding adds to the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { pick(area) }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            area.name,
            modifier = Modifier.weight(1f),
            fontWeight = if (current == null || area.id != current) FontWeight.Normal else FontWeight.Bold
        )
        // For example, the current area with 3 workers reads "3 workers ✓".
        Text(
            "${area.workers} workers${if (current != null && area.id == current) " ✓" else ""}",
            color = Color.Gray,
            fontSize = 12.sp,
        )
    }
}
