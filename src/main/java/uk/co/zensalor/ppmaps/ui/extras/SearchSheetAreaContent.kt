package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.Pal
import unnamed.g33
import unnamed.gp
import unnamed.h41
import unnamed.xh2

//  Scan area content — accent icon + scan area name.
internal class SearchSheetAreaContent(
    private val area: Diadem.ScanArea
) : @Composable xh2.() -> Unit {
    @Composable
    override operator fun invoke(scope: xh2) {
        // Every area gets the same icon, with the accent tint that point rows use.
        h41.a(
            gp.t(),
            null,
            tint = Pal.accent
        )
        // Area names have no line limit or ellipsis, unlike fort and point rows.
        g33.b(area.name, scope.a(true), Pal.ink)
    }
}
