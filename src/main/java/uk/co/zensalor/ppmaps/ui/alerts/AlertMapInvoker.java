/*
 * Turns a Compose content lambda taking a receiver, a Composer and a changed-flags value into a
 * call to one of three AlertsScreenKt editor functions, chosen by kind. The form, state, Map
 * payload and mapper pass through unchanged, and the unboxed flags go along with them. The
 * receiver is cast to ColumnScope on every path.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.Map;

import uk.co.zensalor.ppmaps.model.PinMapper;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;

// Composable content for the alert editor's pin and map sections; kind selects which body is rendered.
public final class AlertMapInvoker implements Function3 {
    public final int kind;
    public final AlertForm form;
    public final MutableState state;
    /**
     * Typed as Object, but every branch of invoke casts it to Map.
     */
    public final Object payload;
    public final PinMapper mapper;

    /**
     * This constructor always sets kind 1, so its instances render editorQuestFields.
     */
    public AlertMapInvoker(AlertForm alertForm, Map map, MutableState mutableState, PinMapper pinMapper) {
        this.kind = 1;
        this.form = alertForm;
        this.payload = map;
        this.state = mutableState;
        this.mapper = pinMapper;
    }

    /**
     * The caller must pair kind with the payload type. Every kind casts the payload to Map, and
     * a mismatch throws ClassCastException only when invoke
     * runs.
     */
    public AlertMapInvoker(AlertForm alertForm, MutableState mutableState, Object payload, PinMapper pinMapper, int i) {
        this.kind = i;
        this.form = alertForm;
        this.state = mutableState;
        this.payload = payload;
        this.mapper = pinMapper;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // The changed argument must be an Integer; a null one throws NullPointerException on
        // unboxing before any branch runs.
        int intValue = ((Integer) changed).intValue();
        AlertForm alertForm = this.form;
        Object payload = this.payload;
        MutableState mutableState = this.state;
        PinMapper pinMapper = this.mapper;
        switch (this.kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorRaidFields(alertForm, mutableState, (Map) payload, pinMapper, columnScope, (Composer) composer, intValue);
            }
            case 1: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorQuestFields(alertForm, mutableState, (Map) payload, pinMapper, columnScope, (Composer) composer, intValue);
            }
            // Every kind other than 0 or 1, such as 2 or -1, lands here and renders
            // editorBoxFields.
            default: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorBoxFields(alertForm, mutableState, (Map) payload, pinMapper, columnScope, (Composer) composer, intValue);
            }
        }
    }
}
