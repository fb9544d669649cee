package uk.co.zensalor.ppmaps.ui.alerts

// Replaces the edited rule, or adds every non-empty group; closes only when all saves succeed.
internal suspend fun saveEditorForm(editing: Pair<String, AlertsApi.Rule>?, alerts: AlertsStore, form: AlertForm, onClose: () -> Unit) {
	// Either branch returns, so an edit never also adds the form's groups as new rules.
	if (editing != null) {
		if (alerts.replace(editing.first, editing.second, form.adds(), form.place)) onClose()
		return
	}
	for (add in form.adds()) {
		if (add.second.isEmpty()) continue
		// Stops at the first failed add and leaves the form open; earlier adds are not undone.
		if (!alerts.add(add.first, add.second, form.place)) return
	}
	onClose()
}
