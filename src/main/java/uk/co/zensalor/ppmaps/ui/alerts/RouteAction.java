package uk.co.zensalor.ppmaps.ui.alerts;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.jvm.functions.Function1;

public final class RouteAction implements Function1 {
    public final SnapshotStateList routes;
    public final int selector;

    public RouteAction(SnapshotStateList routes, int i) {
        this.selector = i;
        this.routes = routes;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 goes to pushRoute and every other value to replaceRoutes. The argument must
        // be a Route.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.pushRoute(this.routes, (Route) obj);
            default:
                return AlertsScreenKt.replaceRoutes(this.routes, (Route) obj);
        }
    }
}
