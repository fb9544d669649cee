package uk.co.zensalor.ppmaps.ui.alerts

// Removes the area from the form's selection if it is already there, otherwise adds it.
internal class AreaToggle(
    private val form: AlertForm,
    private val area: AlertsApi.Area,
) : () -> Unit {
    override fun invoke() {
        val contains = form.areas.contains(area.name)
        // Selection is keyed by area name, so two areas sharing a name toggle together.
        form.areas = if (contains) form.areas - area.name else form.areas + area.name
    }
}
