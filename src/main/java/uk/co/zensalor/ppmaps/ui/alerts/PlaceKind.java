package uk.co.zensalor.ppmaps.ui.alerts;

public enum PlaceKind {
    AROUND_ME("Around me"),
    SPOT("Saved spot"),
    AREAS("Areas");
    
    /**
     * entries follow declaration order, so reordering the constants changes it.
     */
    private final String title;

    PlaceKind(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
