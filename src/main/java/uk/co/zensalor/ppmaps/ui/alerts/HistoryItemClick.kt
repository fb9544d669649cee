/*
 * Turns one history item into a click callback that passes the item's coordinates to onOpen; it
 * does nothing when onOpen is null.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal class HistoryItemClick(
    private val onOpen: Function2<Double, Double, Unit>?,
    private val item: AlertsApi.HistoryItem
) : Function0<Unit> {
   override fun invoke() {
      if (onOpen != null) {
         // Throws if lat or lon is null.
         onOpen.invoke(item.lat!!, item.lon!!)
      }
   }
}
