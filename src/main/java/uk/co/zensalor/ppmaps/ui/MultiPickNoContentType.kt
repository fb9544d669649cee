package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for every item, so no per-item content type is given.
 */
internal object MultiPickNoContentType : (Any?) -> Nothing? { override fun invoke(item: Any?) = null }
