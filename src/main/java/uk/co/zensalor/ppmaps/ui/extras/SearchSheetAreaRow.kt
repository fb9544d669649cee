/*
 * Draws one scan-area row of a lazy list. invoke takes a LazyItemScope and an index into items,
 * then casts that entry to Diadem.ScanArea. It remembers a SearchSheetAreaFly click handler for
 * the area and passes it to CardRow together with a content lambda. One instance holds the list,
 * controller and dismiss callback, so it can serve every index of the section.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.MapController
import androidx.compose.foundation.lazy.LazyItemScope

/** Lazy items content: one scan area card row. */
class SearchSheetAreaRow(
    private val items: List<Any?>,
    private val controller: MapController,
    private val onDismiss: () -> Unit
) {
    /**
     * This must run in composition because it calls remember; an index outside items throws before
     * anything is drawn.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        itemScope.apply {
            // The cast fails unless every entry in items is a Diadem.ScanArea.
            val area = items[index] as Diadem.ScanArea
            // Rebuilt only when controller, area or onDismiss changes, while the content object is
            // created anew on every composition.
            val onFly = remember(controller, area, onDismiss) {
                // SearchSheetAreaFly captures controller, area and onDismiss, so an unchanged row
                // keeps the same click handler instance across recompositions.
                SearchSheetAreaFly(controller, area, onDismiss)
            }
            // The trailing lambda builds a SearchSheetAreaContent for the area and invokes it with
            // the lambda's receiver, so the card body depends only on area.
            CardRow(
                onFly
            ) { SearchSheetAreaContent(area)(this) }
        }
    }
}
