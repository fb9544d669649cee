/*
 * Maps an index to key's result for the data element there.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal class MembersTabKeyWrapper(
    private val key: (Any?) -> Any,
    private val data: List<Any?>,
) : (Int) -> Any { override fun invoke(index: Int): Any = key(data[index]) }
