/*
 * Returns contentType's result for the data element at an index.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal class AreaPageContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val data: List<Any?>,
) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(data[index]) }
