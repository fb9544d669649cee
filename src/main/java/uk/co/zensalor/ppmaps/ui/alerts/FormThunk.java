package uk.co.zensalor.ppmaps.ui.alerts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* Runs a form action with the given callback; the selector chooses which one. */
public final class FormThunk implements Function0 {
    public final AlertForm form;
    public final Function1 callback;
    public final int selector;

    /**
     * Argument order is callback, then form, then selector.
     */
    public FormThunk(Function1 callback, AlertForm alertForm, int i) {
        this.selector = i;
        this.callback = callback;
        this.form = alertForm;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 5 each open one picker, and any other value opens the value picker. The
        // callback and form are passed on in that order.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.openChoicePicker(this.callback, this.form);
            case 1:
                return AlertsScreenKt.openOptionPicker(this.callback, this.form);
            case 2:
                return AlertsScreenKt.openSelectionPicker(this.callback, this.form);
            case 3:
                return AlertsScreenKt.openListPicker(this.callback, this.form);
            case 4:
                return AlertsScreenKt.openRangePicker(this.callback, this.form);
            case 5:
                return AlertsScreenKt.openFilterPicker(this.callback, this.form);
            default:
                return AlertsScreenKt.openValuePicker(this.callback, this.form);
        }
    }
}
