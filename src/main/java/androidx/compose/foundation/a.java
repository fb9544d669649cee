/*
 * Helper functions that append foundation modifier elements to a chain: a background from a color
 * and brush, click handling, click semantics and hover, plus default-argument variants. The click
 * path in b decides how the indication is attached. A node-factory indication goes straight into
 * the click element, and a null one is left out. Any other kind is placed in front of the click
 * element, either sharing the caller's interaction source or, when there is none, through a
 * composed lambda that remembers one. c fills in defaults and then delegates to b.
 */
package androidx.compose.foundation;

import unnamed.Brush;
import unnamed.Callback;
import unnamed.ClickableSemantics;
import unnamed.Indication;
import unnamed.IndicationNodeFactory;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.MutableInteractionSource;
import unnamed.Role;

public abstract class a {
    public static final Modifier a(Modifier modifier, long color, Brush brush) {
        return modifier.then(new BackgroundElement(color, brush));
    }

    public static final Modifier b(Modifier modifier, MutableInteractionSource mutableInteractionSource, Indication indication, boolean enabled, String onClickLabel, Role role, Callback onClick) {
        Modifier element;
        // A node factory is handed to the element itself, so no separate indication modifier is
        // chained in this case.
        if (indication instanceof IndicationNodeFactory) {
            element = new ClickableElement(mutableInteractionSource, (IndicationNodeFactory) indication, enabled, onClickLabel, role, onClick);
        } else {
            ModifierCompanion modifierCompanion = ModifierCompanion.Empty;
            if (indication == null) {
                element = new ClickableElement(mutableInteractionSource, null, enabled, onClickLabel, role, onClick);
            } else {
                // Both choices put the indication modifier before the ClickableElement and give
                // both the same interaction source. Without a caller source, the lambda in class b
                // creates and remembers one per composition.
                element = mutableInteractionSource != null ? f.a(modifierCompanion, mutableInteractionSource, indication).then(new ClickableElement(mutableInteractionSource, null, enabled, onClickLabel, role, onClick)) : ModifierResolver.composed(modifierCompanion, new b(indication, enabled, onClickLabel, role, onClick));
            }
        }
        return modifier.then(element);
    }

    public static Modifier c(Modifier modifier, MutableInteractionSource mutableInteractionSource, Indication indication, boolean enabled, Role role, Callback onClick, int defaultsMask) {
        // Bit 4 of defaultsMask marks enabled as defaulted and bit 16 marks role; onClickLabel is
        // always passed on as null. Example: mask 20 (16 + 4) gives enabled true and role null.
        if ((defaultsMask & 4) != 0) {
            enabled = true;
        }
        if ((defaultsMask & 16) != 0) {
            role = null;
        }
        return b(modifier, mutableInteractionSource, indication, enabled, null, role, onClick);
    }

    public static Modifier d(Modifier modifier, boolean enabled, String label, Callback onClick, int defaultsMask) {
        // Bits 1 and 2 select the defaults for enabled and label. For example, mask 3 gives
        // enabled true and a null label whatever the caller passed.
        if ((defaultsMask & 1) != 0) {
            enabled = true;
        }
        String labelValue = (defaultsMask & 2) != 0 ? null : label;
        return ModifierResolver.composed(modifier, new ClickableSemantics(enabled, labelValue, onClick));
    }

    public static Modifier e(Modifier modifier, MutableInteractionSource mutableInteractionSource) {
        return modifier.then(new HoverableElement(mutableInteractionSource));
    }
}
