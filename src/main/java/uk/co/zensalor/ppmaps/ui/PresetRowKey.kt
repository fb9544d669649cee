package uk.co.zensalor.ppmaps.ui

/**
 * Same mapping as ActiveRowKey: index to key(items[index]), index within bounds.
 */
internal class PresetRowKey(
	private val key: (Any?) -> Any,
	private val items: List<*>,
) : ((Int) -> Any) { override fun invoke(index: Int) = key(items[index]) }
