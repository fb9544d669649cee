package uk.co.zensalor.ppmaps.ui.alerts;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class ValueThunk implements Function0 {
    public final int selector;
    public final Object first;
    public final Object second;

    /**
     * The selector sits between the two values. Selector 0 needs a RuleRow and a MutableState; any other
     * needs an AlertForm and a String.
     */
    public ValueThunk(Object first, int selector, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.markForDelete((RuleRow) this.first, (MutableState) this.second);
            default:
                return AlertsScreenKt.setFormSpot((AlertForm) this.first, (String) this.second);
        }
    }
}
