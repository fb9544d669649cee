/*
 * Binds one AlertForm to a chosen setter in AlertsScreenKt, so a picker or field can hand back a
 * single value and have it written into that form. The selector is fixed at construction, and each
 * invoke returns whatever the chosen setter returns.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/* Applies a picked value to the form; the selector chooses which setter runs. */
public final class FormAction implements Function1 {
    /**
     * Not checked for null here; a null form is passed on to the setter as it is.
     */
    public final AlertForm form;
    public final int selector;

    public FormAction(AlertForm alertForm, int i) {
        this.selector = i;
        this.form = alertForm;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selectors 0 to 20 each run one setter, and any other value, negatives included, falls
        // through to setFormQuestItems. The argument is cast to the type that setter takes, so a
        // selector paired with the wrong value type throws ClassCastException here, not at
        // construction.
        switch (this.selector) {
            // Integer setters (cases 0, 6, 10 to 15, 17 and 18) get the boxed value; a null
            // Integer passes the cast and reaches the setter.
            case 0:
                return AlertsScreenKt.setFormMinIV(this.form, (Integer) obj);
            // Set cases (1, 2, 3, 5, 7, 8, 9 and the default) cast to a raw Set, so element types
            // are not checked here.
            case 1:
                return AlertsScreenKt.setFormSpecies(this.form, (Set) obj);
            case 2:
                return AlertsScreenKt.setFormGrunts(this.form, (Set) obj);
            case 3:
                return AlertsScreenKt.setFormAreas(this.form, (Set) obj);
            // Case 4 is the only Boolean setter.
            case 4:
                return AlertsScreenKt.setFormIncludeEggs(this.form, (Boolean) obj);
            case 5:
                return AlertsScreenKt.setFormRaidLevels(this.form, (Set) obj);
            case 6:
                return AlertsScreenKt.setFormPvpTop(this.form, (Integer) obj);
            case 7:
                return AlertsScreenKt.setFormBosses(this.form, (Set) obj);
            case 8:
                return AlertsScreenKt.setFormMaxLevels(this.form, (Set) obj);
            case 9:
                return AlertsScreenKt.setFormQuestPokemon(this.form, (Set) obj);
            case 10:
                return AlertsScreenKt.setFormMinLevel(this.form, (Integer) obj);
            case 11:
                return AlertsScreenKt.setFormMinStardust(this.form, (Integer) obj);
            case 12:
                return AlertsScreenKt.setFormMinCP(this.form, (Integer) obj);
            case 13:
                return AlertsScreenKt.setFormPvpLeague(this.form, (Integer) obj);
            case 14:
                return AlertsScreenKt.setFormGender(this.form, (Integer) obj);
            case 15:
                return AlertsScreenKt.setFormDistance(this.form, (Integer) obj);
            // Cases 16 and 19 take enum values, AlertKind and PlaceKind, and case 20 takes a
            // String label.
            case 16:
                return AlertsScreenKt.setFormKind(this.form, (AlertKind) obj);
            case 17:
                return AlertsScreenKt.setFormQuestType(this.form, (Integer) obj);
            case 18:
                return AlertsScreenKt.setFormTapType(this.form, (Integer) obj);
            case 19:
                return AlertsScreenKt.setFormPlaceKind(this.form, (PlaceKind) obj);
            case 20:
                return AlertsScreenKt.setFormLabel(this.form, (String) obj);
            default:
                return AlertsScreenKt.setFormQuestItems(this.form, (Set) obj);
        }
    }
}
