package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for any item, so no per-item key is supplied.
 */
internal object SheetItemKeyNull : (Any?) -> Nothing? { override fun invoke(item: Any?) = null }
