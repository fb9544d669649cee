/*
 * Draws one favourite row of a lazy list. Each item is a Triple whose parts are cast to two
 * Strings and a List<Double>. Those three values feed a remembered SearchSheetPointGoTo click
 * handler, which also gets the controller, store and dismiss callback. They also feed a
 * SearchSheetPointContent card body, which alone gets the from position. CardRow then joins the
 * handler and the body.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.ui.MapController

/**
 * Renders the favourite at a lazy list index as a clickable card.
 */
class SearchSheetFavouriteRow(
    private val items: List<Triple<*, *, *>>,
    private val controller: MapController,
    private val store: AppStore,
    private val onDismiss: () -> Unit,
    private val from: Pair<Double, Double>
) {
    /**
     * This runs in composition because of remember; index must lie within items.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // items[index] throws IndexOutOfBoundsException for an index past the end.
        val item = items[index]
        // Unchecked casts: a non-String first or second throws ClassCastException here.
        val first = item.first as String
        val second = item.second as String
        // Only the List part of this cast is checked at run time, because of type erasure; a list
        // holding non-Double values passes here and fails only where an element is read as a
        // Double.
        val third = item.third as List<Double>
        // The click handler is rebuilt only when one of these keys changes; from feeds only the
        // card, so it is not a key.
        val onClick = remember(
            controller,
            store,
            onDismiss,
            third,
            second,
            first
        ) {
            // The arguments go in the order third, second, first, the reverse of the Triple, while
            // SearchSheetPointContent below takes them as first, second, third.
            SearchSheetPointGoTo(
                third,
                second,
                first,
                controller,
                store,
                onDismiss
            )
        }
        // CardRow gets the remembered handler and a lambda that builds the card body each time it
        // runs.
        CardRow(
            onClick
        ) { SearchSheetPointContent(first, second, third, from)(this) }
    }
}
