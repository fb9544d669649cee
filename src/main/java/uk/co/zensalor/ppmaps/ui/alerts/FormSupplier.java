package uk.co.zensalor.ppmaps.ui.alerts;

import kotlin.jvm.functions.Function0;

/* Reads a value from the form; the selector chooses which one. */
public final class FormSupplier implements Function0 {
    public final AlertForm form;
    public final int selector;

    public FormSupplier(AlertForm alertForm, int i) {
        this.selector = i;
        this.form = alertForm;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 4 each read one value; any other value returns formTapItems, so an
        // out-of-range selector never throws here.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.getSpecies(this.form);
            case 1:
                return AlertsScreenKt.formQuestItems(this.form);
            case 2:
                return AlertsScreenKt.formBosses(this.form);
            case 3:
                return AlertsScreenKt.formQuestPokemon(this.form);
            case 4:
                return AlertsScreenKt.formTapPokemon(this.form);
            default:
                return AlertsScreenKt.formTapItems(this.form);
        }
    }
}
