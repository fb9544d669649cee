package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.il0;
import unnamed.qh3;

enum PlaceKind {
    AROUND_ME("Around me"),
    SPOT("Saved spot"),
    AREAS("Areas");
    
    /**
     * Built once from values(), so entries follow declaration order, and reordering the constants
     * changes it.
     */
    private static final il0 $ENTRIES = qh3.u(values());
    private final String title;

    PlaceKind(String title) {
        this.title = title;
    }

    public static il0 getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
