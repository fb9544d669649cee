/*
 * Adds focus support to a chain: a FocusableElement bound to the given source when enabled,
 * otherwise the empty modifier, leaving the chain unchanged.
 */
package androidx.compose.foundation;

import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.MutableInteractionSource;

public abstract class e {
    static {
        new FocusableKt$FocusableInNonTouchModeElement$1();
    }

    public static final Modifier a(Modifier modifier, boolean enabled, MutableInteractionSource mutableInteractionSource) {
        return modifier.then(enabled ? new FocusableElement(mutableInteractionSource) : ModifierCompanion.Empty);
    }
}
