package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for every item, so no per-item key is given.
 */
internal object PickedItemKeyNull : (Any?) -> Nothing? { override fun invoke(item: Any?) = null }
