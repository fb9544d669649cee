package uk.co.zensalor.ppmaps.ui

/**
 * Same mapping as ActiveRowContentType; index must lie within items.
 */
internal class PresetRowContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<*>,
) : ((Int) -> Any?) { override fun invoke(index: Int) = contentType(items[index]) }
