/*
 * Receiver for the non-raid widget. It passes false to NearbyReceiver, so the staleness check uses
 * that data's age, and it serves one PokemonWidget for its lifetime.
 */
package uk.co.zensalor.ppmaps.widget;

import androidx.glance.appwidget.GlanceAppWidget;

public final class PokemonWidgetReceiver extends NearbyReceiver {
    public PokemonWidgetReceiver() { super(false); }

    private final GlanceAppWidget glanceAppWidget = new PokemonWidget();

    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        return glanceAppWidget;
    }
}
