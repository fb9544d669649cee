/*
 * Captures a subject, an argument, an action and change flags so that ruleRowView,
 * editorScreenContent or pickScreenContent in AlertsScreenKt can run later when called with a
 * Composer and an Integer.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* Composable content taking the composer and change flags; the selector chooses which screen part. */
public final class ComposeLambda implements Function2 {
    public final int selector;
    public final Object subject;
    public final Object argument;
    public final Function0 action;
    public final int changed;

    /**
     * Always uses selector 0, and stores otherAction in argument so it reaches ruleRowView after
     * action.
     */
    public ComposeLambda(RuleRow ruleRow, Function0 action, Function0 otherAction, int changed) {
        this.selector = 0;
        this.subject = ruleRow;
        this.action = action;
        this.argument = otherAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.ruleRowView((RuleRow) this.subject, this.action, (Function0) this.argument, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return AlertsScreenKt.editorScreenContent((AlertsStore) this.subject, (AlertForm) this.argument, this.action, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default:
                // Every selector other than 0 and 1 lands here, so argument must then be a
                // PickRoute.
                return AlertsScreenKt.pickScreenContent((AlertsStore) this.subject, (PickRoute) this.argument, this.action, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Selector 1 needs an AlertForm as obj and other nonzero values need a PickRoute; selector 0
     * would make invoke cast the AlertsStore to RuleRow and throw ClassCastException.
     */
    public ComposeLambda(AlertsStore alertsStore, Object obj, Function0 action, int changed, int selector) {
        this.selector = selector;
        this.subject = alertsStore;
        this.argument = obj;
        this.action = action;
        this.changed = changed;
    }
}
