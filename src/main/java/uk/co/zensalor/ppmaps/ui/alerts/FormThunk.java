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
        // Selectors 0 to 5 each open one picker, and any other value opens the areas page. The
        // callback and form are passed on in that order.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.openSpeciesPicker(this.callback, this.form);
            case 1:
                return AlertsScreenKt.openBossPicker(this.callback, this.form);
            case 2:
                return AlertsScreenKt.openQuestPokemonPicker(this.callback, this.form);
            case 3:
                return AlertsScreenKt.openQuestItemPicker(this.callback, this.form);
            case 4:
                return AlertsScreenKt.openBoxPokemonPicker(this.callback, this.form);
            case 5:
                return AlertsScreenKt.openBoxItemPicker(this.callback, this.form);
            default:
                return AlertsScreenKt.openAreasPage(this.callback, this.form);
        }
    }
}
