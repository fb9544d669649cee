/*
 * Draws a fort row inside a caller's Row: a 32 dp pin icon, the name, and an optional distance
 * from the from coordinate.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.ui.PinIcon
import uk.co.zensalor.ppmaps.ui.Pal
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope

//  Fort row content — pin icon + name + distance.
internal class SearchSheetFortContent(
    private val fort: Fort,
    private val from: Pair<Double, Double>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Gyms get UIcons.team(0), and every other fort gets UIcons.stop().
        PinIcon(if (fort.isGym) UIcons.team(0) else UIcons.stop(), Modifier.size(32.dp))
        // Weight 1f lets the name fill the leftover width, and long names wrap to two lines and
        // are then ellipsized.
        Text(fort.name, with(scope) { Modifier.weight(1f) }, Pal.ink, overflow = TextOverflow.Ellipsis, maxLines = 2)
        // When distText returns null, no distance text is drawn.
        distText(from, fort.lat, fort.lon)?.let { Text(it, color = dim, fontSize = 12.sp) }
    }
}
