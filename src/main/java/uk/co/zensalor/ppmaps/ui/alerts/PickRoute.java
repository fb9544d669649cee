package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.vv0;
import unnamed.xv0;

final class PickRoute implements Route {
    private final String title;
    private final boolean items;
    private final vv0 get;
    private final xv0 set;

    /**
     * A null title, get or set throws NullPointerException here. items is a primitive and needs no
     * check.
     */
    public PickRoute(String title, boolean items, vv0 get, xv0 set) {
        title.getClass();
        get.getClass();
        set.getClass();
        this.title = title;
        this.items = items;
        this.get = get;
        this.set = set;
    }

    public final vv0 getGet() {
        return this.get;
    }

    public final boolean getItems() {
        return this.items;
    }

    public final xv0 getSet() {
        return this.set;
    }

    public final String getTitle() {
        return this.title;
    }
}
