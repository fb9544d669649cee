package uk.co.zensalor.ppmaps.ui;

import unnamed.EnumEntries;
import unnamed.ModifierResolver;

/**
 * getEntries follows declaration order, so reordering constants reorders anything iterating them.
 */
enum Panel {
    POKEMON,
    GYMS,
    STOPS,
    NESTS,
    MORE;

    private static final EnumEntries $ENTRIES = ModifierResolver.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
