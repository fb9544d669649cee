package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import uk.co.zensalor.ppmaps.ui.Pal
import unnamed.g33
import unnamed.gp
import unnamed.h41
import unnamed.ld2
import unnamed.uz1
import unnamed.v22
import unnamed.xh2

//  Search point content — icon chosen by the "g:" key prefix + name + distance.
internal class SearchSheetPointContent(
    private val key: String,
    private val name: String,
    private val points: List<Double>,
    private val from: v22
) : @Composable xh2.() -> Unit {
    @Composable
    override operator fun invoke(scope: xh2) {
        // Keys beginning with "g:" take one icon and every other key takes the other.
        h41.a(
            if (key.startsWith("g:")) gp.p() else uz1.x(),
            null,
            tint = Pal.accent
        )
        // Point names stay on one line, while fort names may wrap to two.
        g33.b(
            name,
            scope.a(true),
            Pal.ink,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Uses the same index layout as the go-to, and drops the distance when distText returns
        // null.
        distText(from, points[0], points[1])?.let { g33.b(it, color = dim, fontSize = ld2.j(12)) }
    }
}
