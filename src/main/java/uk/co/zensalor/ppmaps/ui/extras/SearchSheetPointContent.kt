/*
 * Draws a search-result row inside a caller's Row: an icon picked from the key, the name on one
 * line, and an optional distance. points is read as latitude at index 0 and longitude at index 1,
 * so it needs at least two elements.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import uk.co.zensalor.ppmaps.ui.Pal
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope

//  Search point content — icon chosen by the "g:" key prefix + name + distance.
internal class SearchSheetPointContent(
    private val key: String,
    private val name: String,
    private val points: List<Double>,
    private val from: Pair<Double, Double>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // A key starting with "g:" shows FitnessCenter, and any other key, such as "abc", shows
        // Place.
        Icon(
            if (key.startsWith("g:")) Icons.Filled.FitnessCenter else Icons.Filled.Place,
            null,
            tint = Pal.accent
        )
        Text(
            name,
            with(scope) { Modifier.weight(1f) },
            Pal.ink,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // No distance text appears when distText returns null.
        distText(from, points[0], points[1])?.let { Text(it, color = dim, fontSize = 12.sp) }
    }
}
