package uk.co.zensalor.ppmaps.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import androidx.glance.appwidget.GlanceAppWidgetReceiver;

/**
 * Base receiver for the nearby widgets. On update it refreshes the widget
 * data when it has gone stale.
 */
public abstract class NearbyReceiver extends GlanceAppWidgetReceiver {
    /**
     * Selects which data set's age decides staleness. The refresh itself always covers all
     * widgets.
     */
    private final boolean raids;
    public NearbyReceiver(boolean raids) { this.raids = raids; }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The widgets are drawn from the existing data first. A refresh, if any, follows.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Refresh when the data is more than five minutes old.
        long age = WidgetData.INSTANCE.ageMillis$app_release(context, raids);
        // 5 × 60 × 1000 = 300000 ms.
        if (age > 5 * 60 * 1000L) {
            WidgetData.INSTANCE.refreshAll(context);
        }
    }
}
