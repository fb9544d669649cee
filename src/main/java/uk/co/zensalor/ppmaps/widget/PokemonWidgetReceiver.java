package uk.co.zensalor.ppmaps.widget;

import unnamed.BaseAppWidget;

public final class PokemonWidgetReceiver extends NearbyReceiver {
    /**
     * Must match the flag of the widget created below, so the staleness check looks at the same
     * data.
     */
    public PokemonWidgetReceiver() { super(false); }

    private final BaseAppWidget glanceAppWidget = new PokemonWidget();

    @Override
    public BaseAppWidget getGlanceAppWidget() {
        return glanceAppWidget;
    }
}
