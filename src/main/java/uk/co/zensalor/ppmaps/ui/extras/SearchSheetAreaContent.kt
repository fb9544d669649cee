/*
 * Draws one scan-area row inside a caller's Row: an accent-tinted icon from areaIcon, then the
 * area name.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.Pal
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope

//  Scan area content — accent icon + scan area name.
internal class SearchSheetAreaContent(
    private val area: Diadem.ScanArea
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(
            areaIcon(),
            null,
            tint = Pal.accent
        )
        // Weight needs the RowScope receiver, so the name fills the row's leftover width.
        Text(area.name, with(scope) { Modifier.weight(1f) }, Pal.ink)
    }
}
