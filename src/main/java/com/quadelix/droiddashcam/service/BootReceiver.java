/*
 * Handles boot and the app's start/stop recording broadcasts. On BOOT_COMPLETED it first asks
 * PowerService to start if it is enabled. It then acts only when the camera permission is granted
 * and the record folder is writable. A stop action is passed on, and a start or boot action starts
 * the recorder when the preferences allow it. Preferences are taken from the App once, under a
 * lock, the first time a broadcast arrives.
 */
package com.quadelix.droiddashcam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Hilt glue (no job without Hilt code generation; injectDependencies fills the field from App):
import collections.BaseCollectionUtils;
*/
import com.quadelix.droiddashcam.app.App;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import androidx.core.content.ContextCompat;

/*
import components.BootComponent;

import di.ReceiverEntryPoint;
*/

import app.camera.util.StorageUtils;

import app.recording.model.AppPreferences;

import app.service.RecorderController;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    /**
     * This is volatile for the unlocked first check in injectDependencies.
     */
    public volatile boolean initialized = false;
    public final Object lock = new Object();

    public AppPreferences prefsManager;

    public final AppPreferences getPrefsManager() {
        AppPreferences prefsManager = this.prefsManager;
        if (prefsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
            throw null;
        }
        return prefsManager;
    }

    /**
     * This is the same lazy, once-only fetch of the App preferences as in the other receiver, and
     * the intent is unused.
     */
    public final void injectDependencies(Context context, Intent intent) {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    this.prefsManager = ((App) context.getApplicationContext()).getPreferences();
                    this.initialized = true;
                }
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The preferences must be in place before any branch below reads prefsManager.
        injectDependencies(context, intent);
        if (context == null) {
            return;
        }
        // The power / Bluetooth / headset checker comes back after a reboot.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED")) {
            PowerService.startIfEnabled(context);
        }
        // A result of 0 means the camera permission is granted. Without it, only the PowerService
        // restart above happens.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            AppPreferences prefsManager = this.prefsManager;
            if (prefsManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                throw null;
            }
            // If the record folder cannot be written, the broadcast is ignored apart from the
            // boot-time PowerService start.
            if (StorageUtils.canWriteToFolder(context, prefsManager.getRecordDocument(true))) {
                // A STOP action is handed on with a different action string. START is honoured
                // even while a recording session has started, but BOOT_COMPLETED only when none
                // has. Both are skipped while the settings screen is visible.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.quadelix.droiddashcam.STOP_RECORDING")) {
                    com.bumptech.glide.d_2.t(context, "com.example.droiddashcam.STOP_RECORDING");
                } else if ((Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED")
                        || Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.quadelix.droiddashcam.START_RECORDING"))
                        && !PrefsActivity.settingsVisible
                        && (!RecActivity.sessionStarted || Intrinsics.areEqual(intent.getAction(), "com.quadelix.droiddashcam.START_RECORDING"))) {
                    AppPreferences prefsManager2 = this.prefsManager;
                    if (prefsManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                        throw null;
                    }
                    // An explicit START forces true. On boot, the autoStartRecording preference
                    // decides.
                    boolean booleanValue = Intrinsics.areEqual(intent.getAction(), "com.quadelix.droiddashcam.START_RECORDING") ? true : prefsManager2.autoStartRecording.getValue(prefsManager2, AppPreferences.delegatedProperties[59]);
                    AppPreferences prefsManager3 = this.prefsManager;
                    if (prefsManager3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                        throw null;
                    }
                    boolean zIsPowerAutoStart = prefsManager3.isPowerAutoStart();
                    AppPreferences prefsManager4 = this.prefsManager;
                    if (prefsManager4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                        throw null;
                    }
                    boolean zIsBlAutoStart = prefsManager4.isBlAutoStart();
                    AppPreferences prefsManager5 = this.prefsManager;
                    if (prefsManager5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                        throw null;
                    }
                    boolean zIsAuxAutoStart = prefsManager5.isAuxAutoStart();
                    // The recorder starts when any auto-start trigger is enabled, even if
                    // auto-start recording is off. For example, booting with autoStartRecording
                    // false and power auto start true calls startRecorder(context, false, false,
                    // 4).
                    if (zIsPowerAutoStart || zIsBlAutoStart || zIsAuxAutoStart || booleanValue) {
                        RecorderController.startRecorder(context, booleanValue, false, 4);
                    }
                }
            }
        }
    }
}
