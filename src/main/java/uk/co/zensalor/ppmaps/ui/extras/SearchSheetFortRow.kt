/*
 * Draws one fort row of a lazy list. invoke takes the Fort at an index and remembers a
 * SearchSheetFortGoTo click handler built from it, the controller, the store and the dismiss
 * callback. It then hands that handler to CardRow with a lambda that renders
 * SearchSheetFortContent for the fort and the from position.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.ui.MapController

/**
 * Renders the fort at a lazy list index as a clickable card.
 */
internal class SearchSheetFortRow(
    private val items: List<Fort>,
    private val controller: MapController,
    private val store: AppStore,
    private val onDismiss: () -> Unit,
    private val from: Pair<Double, Double>
) {
    /**
     * This runs in composition because of remember; the lazy item scope parameter is not read.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // items[index] throws for an index outside the list; no cast is needed because items is
        // already typed as List<Fort>.
        val item = items[index]
        // The handler is rebuilt only when a key changes; from is left out because the handler
        // never uses it.
        val onClick = remember(
            controller,
            store,
            onDismiss,
            item
        ) {
            // The handler captures the fort itself, so a row whose Fort compares unequal to the
            // previous one gets a new handler.
            SearchSheetFortGoTo(
                item,
                controller,
                store,
                onDismiss
            )
        }
        // The card is built fresh on each recomposition, unlike onClick.
        CardRow(
            onClick
        ) { SearchSheetFortContent(item, from)(this) }
    }
}
