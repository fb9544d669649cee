/*
 * A click callback that passes the captured area's id to onOpen.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal class AreasTabOpenAction(
    private val onOpen: (Int) -> Unit,
    private val area: AdminArea,
) : () -> Unit { override fun invoke() = onOpen(area.id) }
