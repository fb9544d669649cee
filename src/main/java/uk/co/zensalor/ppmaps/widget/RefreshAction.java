/*
 * Glance action callback for the refresh tap. It ignores which widget and which parameters fired
 * it, calls WidgetData.refreshAll with the context, and returns Unit directly, so the continuation
 * is never used to suspend.
 */
package uk.co.zensalor.ppmaps.widget;

import android.content.Context;

import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Refresh tap handler. Refreshes the data of all widgets.
 */
public final class RefreshAction implements ActionCallback {
    @Override
    public Object onAction(Context context,
                           GlanceId glanceId,
                           ActionParameters parameters,
                           Continuation<? super Unit> $completion) {
        WidgetData.INSTANCE.refreshAll(context);
        return Unit.INSTANCE;
    }
}
