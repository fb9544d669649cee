package uk.co.zensalor.ppmaps.widget;

import android.content.Context;

import unnamed.ActionArgs;
import unnamed.Resumable;
import unnamed.UnitValue;
import unnamed.WidgetAction;
import unnamed.WidgetId;

/**
 * Refresh tap handler. Refreshes the data of all widgets.
 */
public final class RefreshAction implements WidgetAction {
    @Override
    public Object onAction(Context context,
                           WidgetId glanceId,
                           ActionArgs parameters,
                           Resumable $completion) {
        // All widgets are refreshed, whichever one was tapped. The action returns without
        // suspending.
        WidgetData.INSTANCE.refreshAll(context);
        return UnitValue.INSTANCE;
    }
}
