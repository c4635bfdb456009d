/*
 * Quick Settings tile that toggles recording. Below API 34, a click starts or stops the recorder
 * directly through RecorderController. From API 34, it opens ActivityStartRecording, which needs
 * the overlay permission. Without that permission, it shows a message and an error notification
 * that leads to the overlay settings page. onStartListening shows whether recording is active in
 * the tile's state.
 */
package com.quadelix.droiddashcam.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.ActivityStartRecording;

import app.camera.util.StorageUtils;

import app.service.RecorderController;

import app.recording.RecordingController;
import app.recording.RecordingState;

import kotlin.jvm.internal.Intrinsics;

public final class StartStopRecTileService extends TileService {
    public final void onClick() {
        super.onClick();
        Context applicationContext = getApplicationContext();
        int i = Build.VERSION.SDK_INT;
        if (i < 34) {
            // A running recording is stopped with arguments (false, true, 2). Otherwise a new one
            // starts with the same arguments the broadcast receivers use.
            if (RecordingState.isActive(false)) {
                RecorderController.startRecorder(applicationContext, false, true, 2);
                return;
            } else {
                RecorderController.startRecorder(applicationContext, true, false, 4);
                return;
            }
        }
        // From API 34 the activity is launched only when the app may draw overlays.
        if (i < 29 || Settings.canDrawOverlays(applicationContext)) {
            Intent intent = new Intent(applicationContext, (Class<?>) ActivityStartRecording.class);
            intent.setFlags(268468224);
            applicationContext.startActivity(intent);
            return;
        }
        String string = applicationContext.getString(R.string.tile_overlay_permission_needed);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        StorageUtils.showLongMessage(applicationContext, string);
        // This builds the settings intent for this package so the user can grant the overlay
        // permission from the notification.
        Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent2.setFlags(1350565888);
        intent2.setData(Uri.parse("package:" + applicationContext.getPackageName()));
        PackageManager packageManager = applicationContext.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
        // If no activity can handle the settings action, the intent is dropped and the
        // notification is shown without a tap action.
        if (intent2.resolveActivity(packageManager) == null) {
            intent2 = null;
        }
        StorageUtils.showErrorNotification(applicationContext, string, null, intent2 != null ? PendingIntent.getActivity(applicationContext, 0, intent2, 201326592) : null, 102);
    }

    public final void onStartListening() {
        super.onStartListening();
        try {
            Tile qsTile = getQsTile();
            if (qsTile != null) {
                // The tile shows state 2 while recording is active and 1 otherwise. Both calls
                // check getQsTile for null.
                qsTile.setState(RecordingState.isActive(false) ? 2 : 1);
            }
            Tile qsTile2 = getQsTile();
            if (qsTile2 != null) {
                qsTile2.updateTile();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        try {
            return super.onBind(intent);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final void onStopListening() {
        super.onStopListening();
    }
}
