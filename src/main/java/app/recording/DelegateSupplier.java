/*
 * Lazily supplies one of three things for a RecordingController, chosen by kind. Kind 0 yields a
 * new AudioDeviceListener. Kind 1 yields a RecorderCallback on API level 24 and later, or null
 * below it. Every other kind runs an action that locks the current recording and returns Unit.
 */
package app.recording;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import java.util.concurrent.atomic.AtomicReference;

import android.os.VibrationEffect;
import app.camera.util.StorageUtils;
import app.recording.model.AppPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import com.quadelix.droiddashcam.R;

public final class DelegateSupplier extends Lambda<Object> implements Function0<Object> {
    /**
     * Fixed at construction; any value other than 0 or 1 selects the locking action.
     */
    public final int kind;
    public final RecordingController controller;

    public DelegateSupplier(final RecordingController controller, final int kind) {
        super(0);
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new AudioDeviceListener();
            case 1:
                if (Build.VERSION.SDK_INT >= 24) {
                    return new RecorderCallback(this.controller);
                }
                return null;
            default:
                final RecordingController controller = this.controller;
                // The lock runs only when isRecording() returns false. Otherwise nothing changes
                // and Unit is still returned.
                if (!controller.isRecording()) {
                    final AtomicReference recordingFlag = controller.recordingFlag;
                    final Boolean value = Boolean.TRUE;
                    recordingFlag.set(value);
                    controller.tryStopPending.set(true);
                    controller.mediaRepository.lockedState.postValue(value);
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Worked example: a start time of 10,000 ms and a current time of 25,000 ms
                    // give an elapsed of 15,000. lockPreviousIfRecent then receives (25,000,
                    // 15,000), and lastCheckTime becomes 16,000.
                    final long elapsed = currentTimeMillis - controller.recordStartTime;
                    controller.lockPreviousIfRecent(currentTimeMillis, elapsed);
                    controller.lastCheckTime = elapsed + 1000L;
                    final AppPreferences preferences = controller.preferences;
                    // getClass acts only as a null check on preferences before the delegate is
                    // read.
                    preferences.getClass();
                    final KProperty property = AppPreferences.$$delegatedProperties[83];
                    final boolean vibrate = preferences.isAutoLockVibratePref$delegate.getValue(preferences, property);
                    final Context context = controller.context;
                    // Produces one 500 ms vibration: a one-shot effect at default amplitude on API
                    // level 26 and later, or the legacy call below that. A missing vibrator
                    // service skips it.
                    if (vibrate) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        final Vibrator systemService = (Vibrator) context.getSystemService("vibrator");
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (systemService != null) {
                                systemService.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                        }
                        else if (systemService != null) {
                            systemService.vibrate(500L);
                        }
                    }
                    // The toast is shown whether or not the vibration ran.
                    StorageUtils.showLongToast(context, R.string.locker_rec_started);
                }
                return Unit.INSTANCE;
        }
    }
}
