package uk.co.zensalor.ppmaps.ui.alerts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaceKind {
    AROUND_ME("Around me"),
    SPOT("Saved spot"),
    AREAS("Areas");
    
    /**
     * Built once from values(), so entries follow declaration order, and reordering the constants
     * changes it.
     */
    private static final EnumEntries<PlaceKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String title;

    PlaceKind(String title) {
        this.title = title;
    }

    public static EnumEntries<PlaceKind> getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
