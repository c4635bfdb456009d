/*
 * Runnable with two unrelated behaviours, chosen by which constructor builds it. The
 * CameraController constructor (mode 0) builds the action that DeviceStateCallback posts after 30
 * seconds and onOpened cancels. That action releases the camera semaphore, clears the starting,
 * frame-ready and torch flags, may install a CloseRecordingAction and updates camera state. The
 * EditText constructor (mode 1) shows the soft keyboard for that view.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

public final class InputShowTask implements Runnable {

    public final int mode;
    public final Object target;

    public final boolean flag;

    public InputShowTask(CameraController cameraController, boolean flag) {
        this.mode = 0;
        this.target = cameraController;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        boolean flag = this.flag;
        switch (this.mode) {
            case 0:
                CameraController cameraController = (CameraController) obj;
                Intrinsics.checkNotNullParameter(cameraController, "this$0");
                cameraController.cameraSemaphore.release();
                cameraController.isStarting.set(false);
                cameraController.isFrameReady.set(false);
                cameraController.isTorchOn.set(false);
                // A new close action is installed when flag is set or when either surface function
                // is missing. Example: flag false with both functions already set keeps the
                // existing ones.
                if (flag || cameraController.secondarySurfaceFunction == null || cameraController.primarySurfaceFunction == null) {
                    // The mode 1 CloseRecordingAction later clears secondarySurfaceFunction itself
                    // and chains the mode 0 action.
                    cameraController.secondarySurfaceFunction = new CloseRecordingAction(cameraController, flag, 1);
                }
                // The first flag is true when flag is set or the activity is visible. flag itself
                // is also passed as the third argument.
                CameraController.updateCameraState(cameraController, flag || RecActivity.isVisible.get(), false, flag, 12);
                break;
            default:
                View view = (View) obj;
                if (flag) {
                    WindowInsetsControllerCompat insetsController;
                    // Below API 30 the insets controller is built from the hosting activity's
                    // window. From API 30 on, ViewCompat supplies it directly.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk up the context wrappers until the hosting activity's window is found
                        Context context = view.getContext();
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    insetsController = new WindowInsetsControllerCompat(window, view);
                                    break;
                                }
                            }
                            // A context chain with no Activity, or an Activity without a window,
                            // leaves the controller null, so the InputMethodManager path below is
                            // used.
                            insetsController = null;
                            break;
                        }
                    } else {
                        insetsController = ViewCompat.getWindowInsetsController(view);
                    }
                    if (insetsController != null) {
                        insetsController.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // Fallback path: asks InputMethodManager to show the keyboard with flag 1,
                // SHOW_IMPLICIT.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
        }
    }

    public InputShowTask(EditText editText) {
        this.mode = 1;
        this.target = editText;
        this.flag = false;
    }
}
