package com.quadelix.droiddashcam.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.quadelix.droiddashcam.R;

/**
 * Home-screen widget with only the floating-window button. App and the recording controller send it
 * ACTION_APPWIDGET_UPDATE when the recording state changes.
 */
public final class MainAppWidgetOpenWindowProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetViews.update(context, appWidgetManager, appWidgetIds, R.layout.widget_open_window);
    }
}
