/*
 * Maps an index to key(items[index]); an index outside items throws.
 */
package uk.co.zensalor.ppmaps.ui

internal class ActiveRowKey(
	private val key: (Any?) -> Any,
	private val items: List<*>,
) : ((Int) -> Any) { override fun invoke(index: Int) = key(items[index]) }
