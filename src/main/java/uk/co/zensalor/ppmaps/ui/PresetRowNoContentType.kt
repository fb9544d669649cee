package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for any item, so no per-item content type is supplied.
 */
internal object PresetRowNoContentType : (Any?) -> Nothing? { override fun invoke(item: Any?) = null }
