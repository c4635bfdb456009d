package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import app.camera.util.StorageUtils;
import app.camera.util.ToastMessage;

/* Imports of the library code below (left out of the build):
import app.work.ReceiverTask;
import app.work.TaskRunner;
*/

/* Imports of the library code below (left out of the build):
import app.tasks.MessagingClient;
*/

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

/* Imports of the library code below (left out of the build):
import com.google.android.gms.internal.ads.AH;
import com.google.android.gms.internal.ads.Et;
import com.google.android.gms.internal.ads.Lp;
import com.google.android.gms.internal.ads.P5_2;
import com.google.android.gms.internal.ads.cu;
import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.m5_2;
import com.google.android.gms.internal.ads.vG;
import com.google.android.gms.internal.ads.wH;
import com.google.android.gms.internal.measurement.U3_2;
import com.google.firebase.messaging.FirebaseMessaging;
*/
import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

/* Imports of the library code below (left out of the build):
import app.adapter.AppLogger;
import app.adapter.TaskQueue;
import app.adapter.MeasurementService2;
import app.adapter.MeasurementFlags;
*/

/* Imports of the library code below (left out of the build):
import app.actions.ActionTask;
*/
import app.bluetooth.BluetoothUtils;
/* Imports of the library code below (left out of the build):
import app.broadcast.EglSurface;
import app.intents.IntentHandler;
import app.presence.PresenceHandler;
*/
import kotlin.Lazy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/* Imports of the library code below (left out of the build):
import app.screen.ScreenStateTracker;
*/

import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import app.service2.DelayedRunnable;

/**
 * One receiver class serves many unrelated registrations. The kind value picks the branch in
 * onReceive, and target holds the object that branch casts to. If the kind and target do not
 * match, a ClassCastException is thrown on the first broadcast.
 */
public final class DispatchReceiver extends BroadcastReceiver
{
    public final int kind;
    public Object target;

    /**
     * The no-argument form selects kind 2 with a null target. That branch accepts null and does
     * nothing.
     */
    public DispatchReceiver()
    {
        this.kind = 2;
    }

    public DispatchReceiver(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
    public DispatchReceiver(MeasurementService2 service)
    {
        this.kind = 7;
        this.target = service;
    }
*/

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (this.kind)
        {
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 10:
            {
                EglSurface localEglSurface = (EglSurface)this.target;
                // The lock is held for the whole match and dispatch. Matching receivers are copied
                // into a list first, so callbacks that change the weak map cannot disturb the
                // iterator. Callbacks run while the lock is still held.
                synchronized (localEglSurface)
                {
                    ArrayList arrayList = new ArrayList(0);
                    Iterator iterator = ((WeakHashMap)localEglSurface.receivers).entrySet().iterator();
                    while (iterator.hasNext())
                    {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // Only the action is matched. Categories, data and other filter fields are
                        // not checked.
                        if (((IntentFilter)entry.getValue()).hasAction(intent.getAction()))
                            arrayList.add((BroadcastReceiver)entry.getKey());
                    }
                    int i = arrayList.size();
                    for (int j = 0; j < i; j++)
                        ((BroadcastReceiver)arrayList.get(j)).onReceive(context, intent);
                }
                break;
            }
            case 4:
            {
                ((P5_2)this.target).c(3);
                break;
            }
            case 3:
            {
                ((m5_2)this.target).c();
                break;
            }
            case 2:
            {
                MessagingClient localWiFiAddressProvider = (MessagingClient)this.target;
                // The target is cleared after the first connected broadcast. That makes this
                // branch fire once per registration, and later broadcasts are ignored.
                if ((localWiFiAddressProvider != null) && (localWiFiAddressProvider.isDeviceConnected()))
                {
                    if (Log.isLoggable("FirebaseMessaging", 3) || ((Build.VERSION.SDK_INT == 23) && Log.isLoggable("FirebaseMessaging", 3)))
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    MessagingClient messagingClient = (MessagingClient)this.target;
                    ((FirebaseMessaging)messagingClient.firebaseMessaging).getClass();
                    FirebaseMessaging.b(messagingClient, 0L);
                    ((FirebaseMessaging)((MessagingClient)this.target).firebaseMessaging).b.unregisterReceiver(this);
                    this.target = null;
                }
                break;
            }
            case 6:
            {
                // The sticky replay sent at registration is skipped, so only real changes reach
                // the handler.
                if (this.isInitialStickyBroadcast()) {
                    return;
                }

                Lp lp;
                lp = (Lp)this.target;
                lp.b(wH.c(context, intent, (vG)lp.E, (AH)lp.D));
                break;
            }
            case 7:
            {
                MeasurementService2 serviceMeasurement = (MeasurementService2)this.target;
                // A null intent, a null action and an unknown action are only logged; nothing is
                // posted in those cases.
                if (intent == null) {
                    AppLogger logger = serviceMeasurement.logger;
                    MeasurementService2.ensureInitialized(logger);
                    logger.error.log("App receiver called with null intent");
                } else {
                    String action = intent.getAction();
                    if (action == null) {
                        AppLogger logger = serviceMeasurement.logger;
                        MeasurementService2.ensureInitialized(logger);
                        logger.error.log("App receiver called with null action");
                    } else {
                        if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                            U3_2.a();
                            // The trigger action is ignored without logging while the
                            // trigger-notifications flag is off.
                            boolean booleanValue2 = serviceMeasurement.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS);
                            if (booleanValue2) {
                                AppLogger logger = serviceMeasurement.logger;
                                MeasurementService2.ensureInitialized(logger);
                                logger.info.log("App receiver notified triggers are available");
                                TaskQueue queue = serviceMeasurement.taskQueue;
                                MeasurementService2.ensureInitialized(queue);
                                // Task kind 19 runs later on the queue with the service as its
                                // target, not on the receiver thread.
                                ActionTask marketDataProducer = new ActionTask(19);
                                marketDataProducer.target = serviceMeasurement;
                                queue.post(marketDataProducer);
                            }
                        } else {
                            AppLogger logger = serviceMeasurement.logger;
                            MeasurementService2.ensureInitialized(logger);
                            logger.error.log("App receiver called with unknown action");
                        }
                    }
                }
                break;
            }
*/
            case 0:
            {
                if (context != null)
                {
                    FloatingWindow mainFloating = (FloatingWindow)this.target;
                    // The window is repositioned only when it is attached, the action is a
                    // configuration change, and neither the recording screen nor the videos screen
                    // is in front.
                    if ((mainFloating.rootView.getWindowToken() != null) && (Intrinsics.areEqual(intent != null ?  intent.getAction() : null, "android.intent.action.CONFIGURATION_CHANGED")) && (!RecActivity.isVisible.get()) && (!VideosActivity.isInForeground))
                    {
                        int i = context.getResources().getConfiguration().orientation;
                        AppPreferences floatWindow = mainFloating.settings;
                        // Orientation 1 is portrait. Landscape and undefined share the landscape
                        // preferences, so each orientation keeps its own saved x and y.
                        if (i == 1) {
                            WindowManager.LayoutParams layoutParams = mainFloating.layoutParams;
                            if (layoutParams == null) {
                                // layoutParams must be set before the window is shown; a null
                                // value throws here.
                                Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                throw null;
                            }

                            floatWindow.getClass();
                            layoutParams.x = floatWindow.floatWindowXPref.getValue(floatWindow, AppPreferences.propertyDescriptors[91]);
                            layoutParams = mainFloating.layoutParams;
                            if (layoutParams == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                throw null;
                            }

                            floatWindow.getClass();
                            layoutParams.y = floatWindow.floatWindowYPref.getValue(floatWindow, AppPreferences.propertyDescriptors[92]);
                        } else {
                            WindowManager.LayoutParams layoutParams = mainFloating.layoutParams;
                            if (layoutParams == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                throw null;
                            }

                            floatWindow.getClass();
                            layoutParams.x = floatWindow.floatWindowLandXPref.getValue(floatWindow, AppPreferences.propertyDescriptors[93]);
                            layoutParams = mainFloating.layoutParams;
                            if (layoutParams == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                throw null;
                            }

                            floatWindow.getClass();
                            layoutParams.y = floatWindow.floatWindowLandYPref.getValue(floatWindow, AppPreferences.propertyDescriptors[94]);
                        }

                        // Errors from updateViewLayout are dropped, so a view detached after the
                        // token check cannot crash the receiver.
                        try {
                            ViewManager windowManager = mainFloating.windowManager;
                            View windowManager2 = mainFloating.rootView;
                            WindowManager.LayoutParams layoutParams = mainFloating.layoutParams;
                            if (layoutParams == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                throw null;
                            }

                            windowManager.updateViewLayout(windowManager2, layoutParams);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                break;
            }
            case 12:
            {
                if (context != null)
                {
                    String action;
                    if (intent != null) {
                        action = intent.getAction();
                    } else {
                        action = null;
                    }

                    if (action != null) {
                        // The switch on hashCode only narrows the choice. Each case still checks
                        // equals, because different strings can share a hash.
                        switch (action.hashCode()) {
                            case -1538406691:
                                if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                                    RecordingController controller = (RecordingController)this.target;
                                    controller.isCharging = StorageUtils.isCharging(intent);
                                    Number batteryLevel = StorageUtils.getBatteryLevel(intent);
                                    if (batteryLevel != null) {
                                        Number level = batteryLevel;
                                        float levelValue = level.floatValue();
                                        RecordingState state = RecordingController.HELPER;
                                        // A lastBatteryLevel of -1 means no earlier reading. The
                                        // first broadcast after that only records the level; the
                                        // low-battery checks need a previous value to compare
                                        // with.
                                        if (RecordingState.isActive(false) && controller.lastBatteryLevel != -1.0F) {
                                            // For example, a level of 1.0 while not charging shows
                                            // the toast and stops with reason 7. A level of 3.0
                                            // that fell from 4.0 warns instead. A charging device
                                            // at 1.0 can only reach the warning branch.
                                            if (!controller.isCharging && levelValue <= 1.0F) {
                                                StorageUtils.showLongToast(controller.context, 2131951884);
                                                RecordingController.stop(controller, false, false, true, 7);
                                            } else if (levelValue <= 3.0F && levelValue < controller.lastBatteryLevel) {
                                                long elapsed = System.currentTimeMillis() - controller.lastBatteryWarningTime;
                                                // Returning here within 15000 ms of the last warning
                                                // skips the update of lastBatteryLevel below. The
                                                // next broadcast still compares against the older,
                                                // higher level, so a continued drop is warned about
                                                // once the interval passes.
                                                if (elapsed < 15000L) {
                                                    return;
                                                }
                                                controller.onBatteryLow(false);
                                            }
                                        }

                                        controller.lastBatteryLevel = levelValue;
                                    }
                                }
                                break;
                            case 422449615:
                                if (action.equals("android.intent.action.QUICKBOOT_POWEROFF")) {
                                    RecordingState state = RecordingController.HELPER;
                                    if (RecordingState.isActive(false)) {
                                        // Both power-off actions stop with reason 15, but only
                                        // while recording is active.
                                        RecordingController.stop((RecordingController)this.target, false, false, false, 15);
                                    }
                                }
                                break;
                            case 1947666138:
                                if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
                                    RecordingState state = RecordingController.HELPER;
                                    if (RecordingState.isActive(false)) {
                                        RecordingController.stop((RecordingController)this.target, false, false, false, 15);
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            }
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 1:
            {
                TaskRunner mWiFiAddressProvider = (TaskRunner)this.target;
                mWiFiAddressProvider.getClass();
                // The work moves to the shared executor, so onReceive returns without running it
                // inline.
                ReceiverTask localMWiFiAddressProvider = new ReceiverTask(mWiFiAddressProvider, 2);
                TaskRunner.executor.execute(localMWiFiAddressProvider);
                break;
            }
            case 9:
            {
                ((PresenceHandler)this.target).update();
                break;
            }
            case 5:
            {
                // Map the active network to a connection type code
                ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
                // The code stays 0 when there is no ConnectivityManager or when reading the
                // network throws SecurityException. It is 1 when nothing is connected.
                int networkType = 0;
                if (connectivity != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
                        if ((activeNetworkInfo == null) || (!activeNetworkInfo.isConnected()))
                            networkType = 1;
                        else
                        {
                            int type = activeNetworkInfo.getType();
                            // Types 0, 4 and 5 are the mobile connection types and are refined by
                            // subtype. Type 6 gives 5, type 9 gives 7, type 1 gives 2, and any
                            // other type gives 8.
                            if ((type != 0) && (type != 4) && (type != 5)) {
                                if (type != 6) {
                                    if (type != 9) {
                                        if (type != 1) {
                                            networkType = 8;
                                        } else {
                                            networkType = 2;
                                        }
                                    } else {
                                        networkType = 7;
                                    }
                                } else {
                                    networkType = 5;
                                }
                            } else {
                                int subtype = activeNetworkInfo.getSubtype();
                                // Subtype 18 gets the same code as type 1. Subtype 20 gives 9 or 0
                                // depending on lw.a.
                                if (subtype == 18) {
                                    networkType = 2;
                                } else if (subtype == 20) {
                                    if (lw.a >= 29) {
                                        networkType = 9;
                                    } else {
                                        networkType = 0;
                                    }
                                } else {
                                    // Subtypes 1 and 2 give 3, and 13 gives 5. The listed
                                    // remaining subtypes give 4, and anything unlisted gives 6.
                                    switch (subtype) {
                                        case 1:
                                        case 2:
                                            networkType = 3;
                                            break;
                                        case 13:
                                            networkType = 5;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            networkType = 4;
                                            break;
                                        default:
                                            networkType = 6;
                                    }
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        networkType = 0;
                    }
                }

                // With code 5 and lw.a at least 31, the final report is left to the Et callback
                // instead of passing 5 straight through. If getting the service, registering or
                // unregistering throws a RuntimeException, 5 is reported.
                if (lw.a >= 31 && networkType == 5) {
                    cu networkTracker = (cu)this.target;
                    TelephonyManager telephonyManager;
                    try {
                        telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    } catch (RuntimeException e) {
                        cu.d(networkTracker, 5);
                        break;
                    }
                    // A null TelephonyManager throws here, outside either catch block.
                    telephonyManager.getClass();
                    try {
                        Et callback = new Et(networkTracker);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        cu.d(networkTracker, 5);
                    }
                } else {
                    cu.d((cu)this.target, networkType);
                }
                break;
            }
            case 11:
            {
                // This branch calls getAction without a null check, so the intent must not be
                // null. USER_PRESENT sets the flag, SCREEN_OFF clears it, and any other action
                // leaves it unchanged.
                boolean admin = "android.intent.action.USER_PRESENT".equals(intent.getAction());
                ScreenStateTracker app = (ScreenStateTracker)this.target;
                if (admin)
                {
                    app.userPresent = true;
                }
                else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()))
                {
                    app.userPresent = false;
                }
                break;
            }
            case 8:
            {
                // Null arguments throw here before the handler is reached.
                Checks.checkNotNullParameter("context", context);
                Checks.checkNotNullParameter("intent", intent);
                ((IntentHandler)this.target).handle(intent);
                break;
            }
*/
            default:
            {
                // Every kind without its own case lands here and treats target as the recorder
                // service.
                if (context != null)
                {
                    String action = intent != null ? intent.getAction() : null;
                    if (Intrinsics.areEqual(action, RecorderService.ACTION_START)) {
                        ((RecorderService)this.target).startRecording();
                    } else if (Intrinsics.areEqual(action, RecorderService.ACTION_STOP)) {
                        ((RecorderService)this.target).stopRecording(true, false);
                    } else if (Intrinsics.areEqual(action, RecorderService.ACTION_CLOSE)) {
                        // Close stops recording only while it is active, shows the toast when the
                        // service is kept in the background, and then shuts down.
                        RecordingState state = RecordingController.HELPER;
                        if (RecordingState.isActive(false)) {
                            ((RecorderService)this.target).stopRecording(true, false);
                        }

                        if (((RecorderService)this.target).getPreferences().keepInBackground()) {
                            Context applicationContext = ((RecorderService)this.target).getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            String topToastText = applicationContext.getString(2131951843);
                            Intrinsics.checkNotNullExpressionValue(topToastText, "getString(...)");
                            ToastMessage toastUtil = new ToastMessage(1, applicationContext, topToastText, false);
                            // The toast is shown on the main thread; on any other thread it is
                            // posted to the main looper.
                            if (Looper.getMainLooper().isCurrentThread()) {
                                toastUtil.show();
                            } else {
                                new Handler(Looper.getMainLooper()).post(new TaskRunnable(toastUtil, 2));
                            }
                        }

                        ((RecorderService)this.target).shutdown();
                    } else if (!Intrinsics.areEqual(action, RecorderService.ACTION_SERVICE_STOP)) {
                        // Everything except ACTION_SERVICE_STOP comes here; that action goes to
                        // the final else, which shuts the service down.
                        Collection addr;
                        if (Intrinsics.areEqual(action, "com.example.droiddashcam.STOP_RECORDING")) {
                            RecorderService srv = (RecorderService)this.target;
                            // The second flag is true only when the service is not kept in the
                            // background.
                            srv.stopRecording(false, !srv.getPreferences().keepInBackground());
                        } else if (Intrinsics.areEqual(action, RecorderService.ACTION_SET_FOREGROUND)) {
                            // The foreground state is refreshed only for a service that is already
                            // in the foreground.
                            if (((RecorderService)this.target).isForegroundService) {
                                RecordingState cam = RecordingController.HELPER;
                                ((RecorderService)this.target).updateForeground(RecordingState.isActive(false));
                            }
                        } else {
                            Lazy handlerProvider;
                            DelayedRunnable runnable;
                            Runnable pendingInit;
                            if (Intrinsics.areEqual(action, "android.intent.action.ACTION_POWER_CONNECTED")) {
                                // Start-on-power wins outright. Otherwise a start needs both the
                                // power-with-Bluetooth and the require-power-and-Bluetooth
                                // preferences; if either is off, nothing happens.
                                if (((RecorderService)this.target).getPreferences().startOnPowerConnected()) {
                                    RecorderService.autoStart((RecorderService)this.target, context);
                                } else if (!((RecorderService)this.target).getPreferences().startOnPowerWithBluetooth()) {
                                } else {
                                    if (((RecorderService)this.target).getPreferences().requirePowerAndBluetoothPref.getValue(((RecorderService)this.target).getPreferences(), AppPreferences.propertyDescriptors[64])) {
                                        // Addresses come from c_2.k first. When that is empty, the
                                        // set tracked from ACL_CONNECTED broadcasts is used
                                        // instead.
                                        addr = (Collection)com.bumptech.glide.c_2.k(context);
                                        if (addr.isEmpty()) {
                                            addr = (Collection)((RecorderService)this.target).connectedBluetoothAddresses;
                                        }

                                        if (!addr.isEmpty()) {
                                            // The first address that passes the selection filter
                                            // starts recording and returns. With an empty
                                            // selection, any address passes.
                                            for(Object item : addr) {
                                                String phoneAddress = (String)item;
                                                Set userSelectedAddresses = ((RecorderService)this.target).getPreferences().getUserSelectedAddresses();
                                                if (!userSelectedAddresses.isEmpty()) {
                                                    boolean anyMatchAddress = false;
                                                    Iterator iterator = userSelectedAddresses.iterator();
                                                    while(iterator.hasNext()) {
                                                        if (Intrinsics.areEqual((String)iterator.next(), phoneAddress)) {
                                                            anyMatchAddress = true;
                                                            break;
                                                        }
                                                    }

                                                    if (!anyMatchAddress) {
                                                        continue;
                                                    }
                                                }

                                                RecorderService.autoStart((RecorderService)this.target, context);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if (Intrinsics.areEqual(action, "android.intent.action.ACTION_POWER_DISCONNECTED")) {
                                // Power loss schedules a stop after 2000 ms. Any stop already
                                // pending is removed first, so at most one delayed stop is
                                // outstanding. Bluetooth disconnect and headset unplug share this
                                // pendingStopRunnable slot.
                                runnable = new DelayedRunnable(((RecorderService)this.target), 1);
                                pendingInit = ((RecorderService)this.target).pendingStopRunnable;
                                handlerProvider = ((RecorderService)this.target).handlerProvider;
                                if (pendingInit != null) {
                                    ((Handler)handlerProvider.getValue()).removeCallbacks(pendingInit);
                                }

                                ((RecorderService)this.target).pendingStopRunnable = runnable;
                                ((Handler)handlerProvider.getValue()).postDelayed(runnable, 2000L);
                            } else if (Intrinsics.areEqual(action, "android.bluetooth.device.action.ACL_CONNECTED")) {
                                BluetoothDevice btDevice = (BluetoothDevice)BluetoothUtils.getDevice(intent);
                                if (btDevice == null) {
                                } else {
                                    String address = btDevice.getAddress();
                                    // The address is tracked unless c_2.m returns true for the
                                    // device. The auto-start checks below run either way.
                                    if (!com.bumptech.glide.c_2.m(btDevice)) {
                                        ((RecorderService)this.target).connectedBluetoothAddresses.add(address);
                                    }

                                    if (((RecorderService)this.target).getPreferences().requirePowerAndBluetoothPref.getValue(((RecorderService)this.target).getPreferences(), AppPreferences.propertyDescriptors[64])) {
                                        Context appCtx = ((RecorderService)this.target).getApplicationContext();
                                        Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
                                        // Registering a null receiver only returns the current
                                        // sticky battery intent; nothing is registered. A null
                                        // result skips the power check, and the start goes ahead.
                                        Intent batteryStatus = appCtx.registerReceiver((BroadcastReceiver)null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                                        if (batteryStatus != null) {
                                            Intent batteryIntent = batteryStatus;
                                            boolean usePower = batteryIntent.getBooleanExtra("present", false);
                                            boolean power = batteryIntent.getIntExtra("plugged", 0) != 0;
                                            boolean isCharging = batteryIntent.getIntExtra("status", -1562363616) == 2;
                                            // A device that has a battery, is unplugged and is not
                                            // in status 2 (charging) does not auto-start on a
                                            // Bluetooth connect while the power-and-Bluetooth
                                            // preference is on.
                                            if (usePower && !power && !isCharging) {
                                                return;
                                            }
                                        }
                                    }

                                    Intrinsics.checkNotNull(address);
                                    Set userSelectedAddresses = ((RecorderService)this.target).getPreferences().getUserSelectedAddresses();
                                    // An empty selection means every device counts as selected.
                                    if (!userSelectedAddresses.isEmpty()) {
                                        boolean anyMatchAddress = false;
                                        for(Object selected : userSelectedAddresses) {
                                            if (Intrinsics.areEqual((String) selected, address)) {
                                                anyMatchAddress = true;
                                                break;
                                            }
                                        }

                                        if (!anyMatchAddress) {
                                            return;
                                        }
                                    }

                                    RecorderService.autoStart((RecorderService)this.target, context);
                                }
                            } else if (Intrinsics.areEqual(action, "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                                BluetoothDevice btDevice = (BluetoothDevice)BluetoothUtils.getDevice(intent);
                                if (btDevice == null) {
                                    return;
                                }

                                String address = btDevice.getAddress();
                                ((RecorderService)this.target).connectedBluetoothAddresses.remove(address);
                                Intrinsics.checkNotNull(address);
                                Set isUserSelected = ((RecorderService)this.target).getPreferences().getUserSelectedAddresses();
                                if (!isUserSelected.isEmpty()) {
                                    boolean addresses = false;
                                    for(Object userSel2 : isUserSelected) {
                                        if (Intrinsics.areEqual((String) userSel2, address)) {
                                            addresses = true;
                                            break;
                                        }
                                    }

                                    if (!addresses) {
                                        return;
                                    }
                                }

                                DelayedRunnable disableRunnable = new DelayedRunnable(((RecorderService)this.target), 1);
                                Runnable pendingDisableRunnable = ((RecorderService)this.target).pendingStopRunnable;
                                Lazy provider = ((RecorderService)this.target).handlerProvider;
                                if (pendingDisableRunnable != null) {
                                    ((Handler)provider.getValue()).removeCallbacks(pendingDisableRunnable);
                                }

                                ((RecorderService)this.target).pendingStopRunnable = disableRunnable;
                                ((Handler)provider.getValue()).postDelayed(disableRunnable, 2000L);
                            } else if (Intrinsics.areEqual(action, "android.intent.action.HEADSET_PLUG")) {
                                // The sticky replay at registration is ignored, so the headset
                                // state at startup neither starts nor stops recording.
                                if (isInitialStickyBroadcast()) {
                                    return;
                                }

                                // State 0 means unplugged, 1 means plugged, and -1 means the extra
                                // was missing. A delayed stop needs the unplug preference and
                                // state 0. Otherwise only state 1 with start-on-plug starts
                                // recording.
                                int state = intent.getIntExtra("state", -1);
                                if (!((RecorderService)this.target).getPreferences().headsetUnplugPref.getValue(((RecorderService)this.target).getPreferences(), AppPreferences.propertyDescriptors[61]) || state != 0) {
                                    if (!((RecorderService)this.target).getPreferences().startOnHeadsetPlug()) {
                                        return;
                                    }

                                    if (state != 1) {
                                        return;
                                    }

                                    RecorderService.autoStart((RecorderService)this.target, context);
                                    return;
                                }

                                DelayedRunnable disableRunnable = new DelayedRunnable(((RecorderService)this.target), 1);
                                Runnable pendingDisableRunnable = ((RecorderService)this.target).pendingStopRunnable;
                                Lazy provider = ((RecorderService)this.target).handlerProvider;
                                if (pendingDisableRunnable != null) {
                                    ((Handler)provider.getValue()).removeCallbacks(pendingDisableRunnable);
                                }

                                ((RecorderService)this.target).pendingStopRunnable = disableRunnable;
                                ((Handler)provider.getValue()).postDelayed(disableRunnable, 2000L);
                            }
                        }
                    } else {
                        ((RecorderService)this.target).shutdown();
                    }
                }
            }
        }
    }

    /**
     * The target must be a MessagingClient, as in kind 2, and must not have been cleared yet.
     * Otherwise this call throws. Case 2 unregisters the receiver after the first connected
     * broadcast.
     */
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
    public void registerConnectivityReceiver()
    {
        if ((Log.isLoggable("FirebaseMessaging", 3)) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3)))
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((FirebaseMessaging)((MessagingClient)this.target).firebaseMessaging).b.registerReceiver(this, intentFilter);
    }
*/
}
