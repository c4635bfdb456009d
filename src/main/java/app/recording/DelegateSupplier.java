package app.recording;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import java.util.concurrent.atomic.AtomicReference;

import support.VibrationPatterns;
import app.camera.util.StorageUtils;
import app.recording.model.AppPreferences;
import base.ActionResult;
import functions.DismissCallback;
import jvm.Checks;
import jvm.FactoryBase;
import reflect.PropertyRef;

/**
 * Builds one of three products, chosen by kind: a device listener, a recorder callback, or the
 * lock-recording start action.
 */
public final class DelegateSupplier extends FactoryBase implements DismissCallback {
    public final int kind;
    public final RecorderController controller;

    public DelegateSupplier(final RecorderController controller, final int kind) {
        this.kind = kind;
        this.controller = controller;
        super(0);
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new AudioDeviceListener();
            case 1:
                // Below API 24 no callback is created and null is returned, so callers must allow
                // for null.
                if (Build.VERSION.SDK_INT >= 24) {
                    return new RecorderCallback(this.controller);
                }
                return null;
            default:
                final RecorderController controller = this.controller;
                // If a recording is already running, none of the steps below run and only the
                // result object is returned.
                if (!controller.isRecording()) {
                    final AtomicReference recordingFlag = controller.recordingFlag;
                    final Boolean value = Boolean.TRUE;
                    recordingFlag.set(value);
                    controller.tryStopPending.set(true);
                    controller.lockState.tryStopFlow.post(value);
                    final long currentTimeMillis = System.currentTimeMillis();
                    final long elapsed = currentTimeMillis - controller.recordStartTime;
                    controller.requestConfigRotation(currentTimeMillis, elapsed);
                    // The start size is set one second past the elapsed time, e.g. 4000 ms elapsed
                    // gives 5000.
                    controller.tryStopFileStartSize = elapsed + 1000L;
                    final AppPreferences preferences = controller.preferences;
                    preferences.getClass();
                    final PropertyRef property = AppPreferences.$$delegatedProperties[83];
                    final boolean vibrate = preferences.isAutoLockVibratePref$delegate.getValue(preferences, property);
                    final Context context = controller.context;
                    if (vibrate) {
                        Checks.checkNotNullParameter("context", context);
                        final Vibrator systemService = (Vibrator) context.getSystemService("vibrator");
                        // API 26 and later take a pattern; older versions use a fixed 500 ms
                        // vibration.
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (systemService != null) {
                                systemService.vibrate(VibrationPatterns.pattern());
                            }
                        }
                        else if (systemService != null) {
                            systemService.vibrate(500L);
                        }
                    }
                    // The toast is shown whether or not the vibrate preference is set.
                    StorageUtils.showLongToast(context, R.string.locker_rec_started);
                }
                return ActionResult.INSTANCE;
        }
    }
}
