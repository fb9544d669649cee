package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.ku2;
import unnamed.xv0;

public final class RouteAction implements xv0 {
    public final ku2 routes;
    public final int selector;

    public RouteAction(ku2 routes, int i) {
        this.selector = i;
        this.routes = routes;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 goes to sheetRoute and every other value to routeSelector. The argument must
        // be a Route.
        switch (this.selector) {
            case 0:
                return AlertsScreenKt.sheetRoute(this.routes, (Route) obj);
            default:
                return AlertsScreenKt.routeSelector(this.routes, (Route) obj);
        }
    }
}
