package uk.co.zensalor.ppmaps.ui.alerts;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

// Composable content for the alerts screen; kind selects which body is rendered.
public final class AlertFormInvoker implements Function3 {
    public final int kind;
    public final AlertForm form;

    public AlertFormInvoker(AlertForm alertForm, int i) {
        this.kind = i;
        this.form = alertForm;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        AlertForm alertForm = this.form;
        // Only kind 0 expects a RowScope receiver; kind 1 and every other value expect a
        // ColumnScope, and any kind other than 0 or 1 renders editorMaxBattleOrRocketFields. A receiver of the
        // wrong scope type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                RowScope rowScope = (RowScope) receiver;
                return AlertsScreenKt.editorKindTabs(alertForm, rowScope, (Composer) composer, (Integer) changed);
            }
            case 1: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorPlaceFields(alertForm, columnScope, (Composer) composer, (Integer) changed);
            }
            default: {
                ColumnScope columnScope = (ColumnScope) receiver;
                return AlertsScreenKt.editorMaxBattleOrRocketFields(alertForm, columnScope, (Composer) composer, (Integer) changed);
            }
        }
    }
}
