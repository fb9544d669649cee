package uk.co.zensalor.ppmaps.ui.alerts

internal class HistoryItemClick(
    private final val onOpen: Function2<Double, Double, Unit>?,
    private final val item: AlertsApi.HistoryItem
) : Function0<Unit> {
   public override fun invoke() {
      if ((onOpen) != null) {
         // Throws NullPointerException if lat or lon is null; HistoryItemContent checks both
         // first.
         onOpen.invoke(item.lat!!, item.lon!!)
      }
   }
}
