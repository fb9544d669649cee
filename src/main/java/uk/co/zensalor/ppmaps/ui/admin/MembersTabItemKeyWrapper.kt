/*
 * Maps a list index to key applied to that data element.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal class MembersTabItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val data: List<Any?>,
) : (Int) -> Any { override fun invoke(index: Int): Any = key(data[index]) }
