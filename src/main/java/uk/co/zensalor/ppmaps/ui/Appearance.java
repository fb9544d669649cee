package uk.co.zensalor.ppmaps.ui;

import java.util.Iterator;

import unnamed.ConstructorMarker;
import unnamed.EnumEntries;
import unnamed.Equality;
import unnamed.ModifierResolver;

// The user's appearance pick: a sealed set of modes plus a default.

// The appearance picker, looked up by its raw value. DARK / LIGHT are
// explicit overrides; SYSTEM defers to the device's night mode. Unknown raw
// values fall back to DARK.

public enum Appearance {
    /**
     * The raw strings are the lookup keys in of(). Changing one makes values stored under the old
     * key resolve to DARK.
     */
    DARK("dark", "Dark"),
    LIGHT("light", "Light"),
    SYSTEM("system", "Match phone");

    private static final EnumEntries $ENTRIES = ModifierResolver.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final String raw;
    private final String title;

    Appearance(String raw, String title) {
        this.raw = raw;
        this.title = title;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getRaw() {
        return this.raw;
    }

    public final String getTitle() {
        return this.title;
    }

    public static final class Companion {
        public final Appearance of(final String raw) {
            Iterator<Appearance> it = Appearance.getEntries().iterator();
            Object r0 = null;
            Object next = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                next = it.next();
                // The first entry whose raw matches wins. A null or unknown raw ends the loop with
                // no match.
                if (Equality.areEqual(((Appearance) next).getRaw(), raw)) {
                    r0 = next;
                    break;
                }
            }
            var it2 = (Appearance)r0;
            // The fallback is DARK, not SYSTEM.
            return it2 != null ? it2 : Appearance.DARK;
        }

        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }
}
