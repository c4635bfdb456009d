package com.quadelix.droiddashcam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import collections.BaseCollectionUtils;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import compat.BluetoothUtils;

import components.BootComponent;

import di.ReceiverEntryPoint;

import app.camera.util.StorageUtils;

import app.recording.model.AppPreferences;

import recorder.RecorderController;

import runtime.Checks;

public final class BootReceiver extends BroadcastReceiver {
    public volatile boolean initialized = false;
    public final Object lock = new Object();

    public AppPreferences prefsManager;

    public final AppPreferences getPrefsManager() {
        AppPreferences prefsManager = this.prefsManager;
        if (prefsManager == null) {
            Checks.throwUninitialized("prefsManager");
            throw null;
        }
        return prefsManager;
    }

    public final void injectDependencies(Context context, Intent intent) {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    this.prefsManager = (AppPreferences) ((ReceiverEntryPoint) (BootComponent) BaseCollectionUtils.getComponent(context)).prefsManagerProvider.get();
                    this.initialized = true;
                }
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        injectDependencies(context, intent);
        if (context == null) {
            return;
        }
        // Zero means the camera permission is granted. Without it, or without a writable record
        // folder, every action is ignored.
        if (BluetoothUtils.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            AppPreferences prefsManager = this.prefsManager;
            if (prefsManager == null) {
                Checks.throwUninitialized("prefsManager");
                throw null;
            }
            if (StorageUtils.canWriteToFolder(context, prefsManager.getRecordDocument(true))) {
                // Stop requests are passed on whether or not a session is running.
                if (Checks.areEqual(intent != null ? intent.getAction() : null, "com.quadelix.droiddashcam.STOP_RECORDING")) {
                    com.bumptech.glide.d_2.t(context, "com.quadelix.droiddashcam.STOP_RECORDING");
                } else if ((Checks.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED")
                        || Checks.areEqual(intent != null ? intent.getAction() : null, "com.quadelix.droiddashcam.START_RECORDING"))
                        && !PrefsActivity.settingsVisible
                        && (!RecActivity.sessionStarted || Checks.areEqual(intent.getAction(), "com.quadelix.droiddashcam.START_RECORDING"))) {
                    // The intent is not null here, since its action matched.
                    AppPreferences prefsManager2 = this.prefsManager;
                    if (prefsManager2 == null) {
                        Checks.throwUninitialized("prefsManager");
                        throw null;
                    }
                    // An explicit start always asks to record. At boot, the autoStartRecording
                    // setting decides.
                    boolean booleanValue = Checks.areEqual(intent.getAction(), "com.quadelix.droiddashcam.START_RECORDING") ? true : prefsManager2.autoStartRecording.getValue(prefsManager2, AppPreferences.delegatedProperties[59]);
                    AppPreferences prefsManager3 = this.prefsManager;
                    if (prefsManager3 == null) {
                        Checks.throwUninitialized("prefsManager");
                        throw null;
                    }
                    boolean zIsPowerAutoStart = prefsManager3.isPowerAutoStart();
                    AppPreferences prefsManager4 = this.prefsManager;
                    if (prefsManager4 == null) {
                        Checks.throwUninitialized("prefsManager");
                        throw null;
                    }
                    boolean zIsBlAutoStart = prefsManager4.isBlAutoStart();
                    AppPreferences prefsManager5 = this.prefsManager;
                    if (prefsManager5 == null) {
                        Checks.throwUninitialized("prefsManager");
                        throw null;
                    }
                    boolean zIsAuxAutoStart = prefsManager5.isAuxAutoStart();
                    // With any auto-start trigger on, the command is still sent even if recording
                    // itself is not requested, and the flag is passed along.
                    if (zIsPowerAutoStart || zIsBlAutoStart || zIsAuxAutoStart || booleanValue) {
                        RecorderController.sendCommand(context, booleanValue, false, 4);
                    }
                }
            }
        }
    }
}
