/*
 * Renders every home-screen widget instance from one of three layouts, rebuilding the whole view
 * tree on each update so the record button follows the recording state. Each provider's onUpdate
 * passes its own layout to update, which builds one RemoteViews per widget id. build picks the
 * buttons by excluding layouts: the open-window layout gets no record button, the record-only
 * layout gets no window button, and the main layout gets both.
 */
package com.quadelix.droiddashcam.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.ActivityFloatingWindow;
import com.quadelix.droiddashcam.ui.ActivityStartRecording;

import app.recording.RecordingState;

/**
 * Builds the views of the three home-screen widgets: the record button toggles recording through
 * ActivityStartRecording and shows the current state; the window button opens the floating window
 * through ActivityFloatingWindow.
 */
final class WidgetViews {
    private WidgetViews() {
    }

    static void update(Context context, AppWidgetManager manager, int[] ids, int layout) {
        for (int id : ids) {
            // A new RemoteViews is built for each id; with an empty id array nothing is updated.
            manager.updateAppWidget(id, build(context, layout));
        }
    }

    static RemoteViews build(Context context, int layout) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        if (layout != R.layout.widget_open_window) {
            // The state is read at build time, so the icon and description change only when a new
            // widget update is sent.
            boolean recording = RecordingState.isActive(false);
            views.setImageViewResource(R.id.widget_rec_button,
                    recording ? R.drawable.ic_widget_stop : R.drawable.ic_widget_rec);
            views.setContentDescription(R.id.widget_rec_button,
                    context.getString(recording ? R.string.widget_stop_recording : R.string.widget_start_recording));
            Intent toggle = new Intent(context, ActivityStartRecording.class);
            // NEW_TASK is needed because the launch comes from outside any activity; CLEAR_TASK
            // clears that activity's existing task first.
            toggle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_IMMUTABLE keeps the widget host from filling in the intent; FLAG_UPDATE_CURRENT
            // reuses a matching pending intent.
            views.setOnClickPendingIntent(R.id.widget_rec_button, PendingIntent.getActivity(context, 0, toggle,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (layout != R.layout.widget_rec_only) {
            Intent window = new Intent(context, ActivityFloatingWindow.class);
            window.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            views.setOnClickPendingIntent(R.id.widget_window_button, PendingIntent.getActivity(context, 1, window,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return views;
    }
}
