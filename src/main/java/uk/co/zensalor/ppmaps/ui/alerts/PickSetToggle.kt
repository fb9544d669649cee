package uk.co.zensalor.ppmaps.ui.alerts

// Removes the id from the selection if present, otherwise adds it
internal class PickSetToggle(
    private val route: PickRoute,
    private val selected: Set<Int>,
    private val id: Int
) : Function0<Unit> {
   override fun invoke() {
      // Passes route.set a new set and never changes selected itself.
      route.set(if (selected.contains(id)) selected - id else selected + id)
   }
}
