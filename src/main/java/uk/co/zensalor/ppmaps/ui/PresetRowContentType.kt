package uk.co.zensalor.ppmaps.ui

/**
 * Same mapping as SheetItemContentType; index must lie within items.
 */
internal class SheetItemContentType2(
	private val contentType: (Any?) -> Any?,
	private val items: List<*>,
) : ((Int) -> Any?) { override fun invoke(index: Int) = contentType(items[index]) }
