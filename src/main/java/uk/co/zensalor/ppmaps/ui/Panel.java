package uk.co.zensalor.ppmaps.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * getEntries follows declaration order, so reordering constants reorders anything iterating them.
 */
enum Panel {
    POKEMON,
    GYMS,
    STOPS,
    NESTS,
    MORE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
