/*
 * A route holding the alert form to edit; a null form throws NullPointerException.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

public final class EditorRoute implements Route {
    private final AlertForm form;

    public EditorRoute(AlertForm alertForm) {
        alertForm.getClass();
        this.form = alertForm;
    }

    public final AlertForm getForm() {
        return this.form;
    }
}
