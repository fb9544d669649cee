package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.layout.c
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.ui.PinIcon
import uk.co.zensalor.ppmaps.ui.Pal
import unnamed.g33
import unnamed.ld2
import unnamed.ur1
import unnamed.v22
import unnamed.xh2

//  Fort row content — pin icon + name + distance.
internal class SearchSheetFortContent(
    private val fort: Fort,
    private val from: v22
) : @Composable xh2.() -> Unit {
    @Composable
    override operator fun invoke(scope: xh2) {
        // Gyms show the team(0) icon and other forts the stop icon, both at size 32f.
        PinIcon(if (fort.isGym) UIcons.team(0) else UIcons.stop(), c.j(ur1.d, 32f))
        g33.b(fort.name, scope.a(true), Pal.ink, overflow = TextOverflow.Ellipsis, maxLines = 2)
        // No distance line is added when distText returns null.
        distText(from, fort.lat, fort.lon)?.let { g33.b(it, color = dim, fontSize = ld2.j(12)) }
    }
}
