/*
 * Starts recording when one of three external events arrives and the preferences allow it: power
 * connected, a Bluetooth ACL connection, or a headset plug. The receiver takes the App's
 * preferences on its first onReceive and keeps them after that. Every event is dropped while the
 * settings screen is flagged visible or external triggers are turned off. Each accepted case
 * breaks out of the switch to the single RecorderController.startRecorder call at the end.
 */
package com.quadelix.droiddashcam.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/* Hilt glue (no job without Hilt code generation; injectDependencies fills the field from App):
import collections.BaseCollectionUtils;
*/
import com.quadelix.droiddashcam.app.App;

import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import app.bluetooth.BluetoothUtils;

/*
import components.ServiceComponent;

import di.ReceiverEntryPoint;
*/

import java.util.List;
import java.util.Set;

import app.recording.model.AppPreferences;

import app.service.RecorderController;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothPowerAuxReceiver extends BroadcastReceiver {
    /**
     * The flag is volatile so the unlocked first check in injectDependencies sees a write made
     * under the lock by another thread.
     */
    public volatile boolean initialized = false;
    public final Object lock = new Object();

    public AppPreferences prefsManager;

    /**
     * This throws until injectDependencies has stored the preferences, so onReceive calls that
     * method first.
     */
    public final AppPreferences getPrefsManager() {
        AppPreferences prefsManager = this.prefsManager;
        if (prefsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
            throw null;
        }
        return prefsManager;
    }

    /**
     * Double-checked locking means the preferences are fetched from the App only once per receiver
     * instance. The intent argument is not used.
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
        injectDependencies(context, intent);
        if (context == null || intent == null) {
            return;
        }
        if (PrefsActivity.settingsVisible) {
            return;
        }
        AppPreferences prefs = getPrefsManager();
        // Each index picks the delegated property metadata that the matching preference delegate
        // expects in getValue.
        KProperty[] properties = AppPreferences.delegatedProperties;
        if (!prefs.externalTriggersEnabled.getValue(prefs, properties[108])) {
            return;
        }
        boolean blAutoStart = getPrefsManager().isBlAutoStart();
        AppPreferences prefs1 = getPrefsManager();
        boolean blRequiresPower = prefs1.blRequiresPower.getValue(prefs1, properties[64]);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            // With power auto start enabled, connecting power always starts recording. Without it,
            // the Bluetooth check below decides.
            case "android.intent.action.ACTION_POWER_CONNECTED": {
                if (!getPrefsManager().isPowerAutoStart()) {
                    // Without power auto start, power only counts while a selected Bluetooth device is connected
                    if (!blAutoStart || !blRequiresPower) {
                        return;
                    }
                    Set<String> selectedAddresses = getPrefsManager().getSelectedBluetoothAddresses();
                    List<String> connectedAddresses = com.bumptech.glide.c_2.k(context);
                    boolean matched = false;
                    // The label lets a match in the inner loop leave both loops at once.
                    connected:
                    for (String address : connectedAddresses) {
                        // An empty selection accepts any connected device, but only when at least
                        // one address is connected. If the connected list is empty, matched stays
                        // false.
                        if (selectedAddresses.isEmpty()) {
                            matched = true;
                            break;
                        }
                        for (String selected : selectedAddresses) {
                            if (Intrinsics.areEqual(selected, address)) {
                                matched = true;
                                break connected;
                            }
                        }
                    }
                    if (!matched) {
                        return;
                    }
                }
                break;
            }
            case "android.bluetooth.device.action.ACL_CONNECTED": {
                if (!blAutoStart) {
                    return;
                }
                Set<String> selectedAddresses = getPrefsManager().getSelectedBluetoothAddresses();
                BluetoothDevice device = (BluetoothDevice) BluetoothUtils.getDevice(intent);
                // When the intent carries no device, its address cannot be checked, so the event
                // is ignored.
                if (device == null) {
                    return;
                }
                String address = device.getAddress();
                if (blRequiresPower) {
                    // Skip when a battery is present but the device is neither plugged in nor charging
                    Intent batteryStatus = context.registerReceiver(null,
                            new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    // If no battery sticky intent is returned, the power check is skipped and the
                    // event continues.
                    if (batteryStatus != null) {
                        boolean present = batteryStatus.getBooleanExtra("present", false);
                        boolean plugged = batteryStatus.getIntExtra("plugged", 0) != 0;
                        // The default value differs from 2, so a missing status extra counts as
                        // not charging.
                        boolean charging = batteryStatus.getIntExtra("status", -1562363616) == 2;
                        if (present && !plugged && !charging) {
                            return;
                        }
                    }
                }
                // An empty selection accepts any device. Otherwise the device address must equal
                // one of the selected addresses.
                if (!selectedAddresses.isEmpty()) {
                    boolean matched = false;
                    for (String selected : selectedAddresses) {
                        if (Intrinsics.areEqual(selected, address)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        return;
                    }
                }
                break;
            }
            case "android.intent.action.HEADSET_PLUG": {
                // HEADSET_PLUG is a sticky broadcast, so the replay of the last state sent at
                // registration is ignored. Only new plug events count.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                // The state extra must be exactly 1. When it is missing, it reads as -1 and is
                // rejected.
                if (!getPrefsManager().isAuxAutoStart() || intent.getIntExtra("state", -1) != 1) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        RecorderController.startRecorder(context, true, false, 4);
    }
}
