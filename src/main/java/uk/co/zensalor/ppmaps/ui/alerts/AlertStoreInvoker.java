/*
 * Routes a Compose content lambda to either editorPokemonFields or editorBody in AlertsScreenKt.
 * Each constructor fixes kind and stores a matching payload, so invoke's cast of the payload
 * agrees with its branch. The changed flags are unboxed and passed through with the form and
 * state.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import uk.co.zensalor.ppmaps.model.PinMapper;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;

// Composable content for the alert editor; kind selects which body is rendered.
public final class AlertStoreInvoker implements Function3 {
    public final int kind;
    public final AlertForm form;
    /**
     * Holds a PinMapper when kind is 0 and an AlertsStore when kind is 1, as set by the two
     * constructors.
     */
    public final Object payload;
    public final MutableState state;

    public AlertStoreInvoker(AlertForm alertForm, MutableState mutableState, PinMapper pinMapper) {
        this.kind = 0;
        this.form = alertForm;
        this.state = mutableState;
        this.payload = pinMapper;
    }

    public AlertStoreInvoker(AlertForm alertForm, AlertsStore alertsStore, MutableState mutableState) {
        this.kind = 1;
        this.form = alertForm;
        this.payload = alertsStore;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // A null or non-Integer changed argument fails here, before the receiver is cast.
        int intValue = ((Integer) changed).intValue();
        AlertForm alertForm = this.form;
        MutableState mutableState = this.state;
        Object payload = this.payload;
        switch (this.kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorPokemonFields(alertForm, mutableState, (PinMapper) payload, columnScope, (Composer) composer, intValue);
            }
            // Only kind 1 reaches this branch, because the constructors set nothing else.
            default: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorBody(alertForm, (AlertsStore) payload, mutableState, columnScope, (Composer) composer, intValue);
            }
        }
    }
}
