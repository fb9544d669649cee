/*
 * Maps an index to contentType(items[index]); an out-of-range index throws.
 */
package uk.co.zensalor.ppmaps.ui

internal class ActiveRowContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<*>,
) : ((Int) -> Any?) { override fun invoke(index: Int) = contentType(items[index]) }
