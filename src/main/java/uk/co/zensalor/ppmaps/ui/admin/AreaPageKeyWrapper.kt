/*
 * Returns key's result for the data element at an index.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal class AreaPageKeyWrapper(
    private val key: (Any?) -> Any,
    private val data: List<Any?>,
) : (Int) -> Any { override fun invoke(index: Int): Any = key(data[index]) }
