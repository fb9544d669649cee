package uk.co.zensalor.ppmaps.ui.alerts

// Removes the id from the selection if present, otherwise adds it
internal class PickSetToggle(
    private final val route: PickRoute,
    private final val selected: Set<Int>,
    private final val id: Int
) : Function0<Unit> {
   public override fun invoke() {
      // Passes route.set a new set and never changes selected itself.
      route.set(if ((selected).contains(id)) selected - id else selected + id)
   }
}
