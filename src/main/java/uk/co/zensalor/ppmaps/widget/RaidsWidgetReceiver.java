package uk.co.zensalor.ppmaps.widget;

import unnamed.BaseAppWidget;

public final class RaidsWidgetReceiver extends NearbyReceiver {
    /**
     * Must match the flag of the widget created below, so the staleness check looks at the same
     * data.
     */
    public RaidsWidgetReceiver() { super(true); }

    private final BaseAppWidget glanceAppWidget = new RaidsWidget();

    @Override
    public BaseAppWidget getGlanceAppWidget() {
        return glanceAppWidget;
    }
}
