package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.t10;
import unnamed.vv0;
import unnamed.zv0;

/* Composable content taking the composer and change flags; the selector chooses which screen part. */
public final class ComposeLambda implements zv0 {
    public final int selector;
    public final Object subject;
    public final Object argument;
    public final vv0 action;
    public final int changed;

    /**
     * This constructor always uses selector 0, the rule row view, and stores the second action in
     * argument.
     */
    public ComposeLambda(RuleRow ruleRow, vv0 action, vv0 otherAction, int changed) {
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
                // obj2 must be a non-null Integer, because unboxing a null throws
                // NullPointerException.
                return AlertsScreenKt.ruleRowView((RuleRow) this.subject, this.action, (vv0) this.argument, this.changed, (t10) obj, ((Integer) obj2).intValue());
            case 1:
                return AlertsScreenKt.editorScreenContent((AlertsStore) this.subject, (AlertForm) this.argument, this.action, this.changed, (t10) obj, ((Integer) obj2).intValue());
            default:
                return AlertsScreenKt.pickScreenContent((AlertsStore) this.subject, (PickRoute) this.argument, this.action, this.changed, (t10) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Selector 1 needs an AlertForm as obj, and any other value needs a PickRoute. A wrong pairing
     * only fails, with ClassCastException, when invoke runs.
     */
    public ComposeLambda(AlertsStore alertsStore, Object obj, vv0 action, int changed, int selector) {
        this.selector = selector;
        this.subject = alertsStore;
        this.argument = obj;
        this.action = action;
        this.changed = changed;
    }
}
