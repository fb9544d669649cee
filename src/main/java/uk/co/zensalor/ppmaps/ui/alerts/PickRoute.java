/*
 * A route describing a pick screen: a title, an items flag, and a getter and setter pair for the
 * picked value.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PickRoute implements Route {
    private final String title;
    private final boolean items;
    private final Function0 get;
    private final Function1 set;

    /**
     * title, get and set are checked with getClass and throw NullPointerException on null; items
     * is a primitive and needs no check.
     */
    public PickRoute(String title, boolean items, Function0 get, Function1 set) {
        title.getClass();
        get.getClass();
        set.getClass();
        this.title = title;
        this.items = items;
        this.get = get;
        this.set = set;
    }

    public final Function0 getGet() {
        return this.get;
    }

    public final boolean getItems() {
        return this.items;
    }

    public final Function1 getSet() {
        return this.set;
    }

    public final String getTitle() {
        return this.title;
    }
}
