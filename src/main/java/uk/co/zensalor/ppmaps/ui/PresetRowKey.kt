package uk.co.zensalor.ppmaps.ui

/**
 * Same mapping as SheetItemKey: index to key(items[index]), index within bounds.
 */
internal class SheetItemKey2(
	private val key: (Any?) -> Any,
	private val items: List<*>,
) : ((Int) -> Any) { override fun invoke(index: Int) = key(items[index]) }
