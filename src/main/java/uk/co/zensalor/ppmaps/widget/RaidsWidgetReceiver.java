/*
 * Receiver for the raid widget. It passes true to NearbyReceiver, so staleness uses the raid
 * data's age, and it serves one RaidsWidget for its lifetime.
 */
package uk.co.zensalor.ppmaps.widget;

import androidx.glance.appwidget.GlanceAppWidget;

public final class RaidsWidgetReceiver extends NearbyReceiver {
    public RaidsWidgetReceiver() { super(true); }

    private final GlanceAppWidget glanceAppWidget = new RaidsWidget();

    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        return glanceAppWidget;
    }
}
