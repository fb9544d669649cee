package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/* Applies a picked value to the form; the selector chooses which setter runs. */
public final class FormAction implements Function1 {
    public final AlertForm form;
    public final int selector;

    /**
     * The selector is fixed here and never range-checked. The form is stored without a null check.
     */
    public FormAction(AlertForm alertForm, int i) {
        this.selector = i;
        this.form = alertForm;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selectors 0 to 20 each run one setter, and any other value, negatives included, falls
        // through to setFormMembers. The argument is cast to the type that setter takes, so a
        // selector paired with the wrong value type throws ClassCastException here, not at
        // construction.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.setFormNumber(this.form, (Integer) obj);
            case 1:
                return AlertsScreenKt.setFormSelection(this.form, (Set) obj);
            case 2:
                return AlertsScreenKt.setFormTags(this.form, (Set) obj);
            case 3:
                return AlertsScreenKt.setFormGroups(this.form, (Set) obj);
            case 4:
                return AlertsScreenKt.setFormFlag(this.form, (Boolean) obj);
            case 5:
                return AlertsScreenKt.setFormFilters(this.form, (Set) obj);
            case 6:
                return AlertsScreenKt.setFormCount(this.form, (Integer) obj);
            case 7:
                return AlertsScreenKt.setFormOptions(this.form, (Set) obj);
            case 8:
                return AlertsScreenKt.setFormChoices(this.form, (Set) obj);
            case 9:
                return AlertsScreenKt.setFormEntries(this.form, (Set) obj);
            case 10:
                return AlertsScreenKt.setFormLimit(this.form, (Integer) obj);
            case 11:
                return AlertsScreenKt.setFormMinimum(this.form, (Integer) obj);
            case 12:
                return AlertsScreenKt.setFormMaximum(this.form, (Integer) obj);
            case 13:
                return AlertsScreenKt.setFormThreshold(this.form, (Integer) obj);
            case 14:
                return AlertsScreenKt.setFormLevel(this.form, (Integer) obj);
            case 15:
                return AlertsScreenKt.setFormRange(this.form, (Integer) obj);
            case 16:
                return AlertsScreenKt.setFormKind(this.form, (AlertKind) obj);
            case 17:
                return AlertsScreenKt.setFormAmount(this.form, (Integer) obj);
            case 18:
                return AlertsScreenKt.setFormSize(this.form, (Integer) obj);
            case 19:
                return AlertsScreenKt.setFormPlaceKind(this.form, (PlaceKind) obj);
            case 20:
                return AlertsScreenKt.setFormLabel(this.form, (String) obj);
            default:
                return AlertsScreenKt.setFormMembers(this.form, (Set) obj);
        }
    }
}
