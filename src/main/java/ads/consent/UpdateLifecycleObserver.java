/*
 * Lifecycle observer that asks again for update info each time its owner resumes, as long as the
 * controller has a launcher. The answer goes through FunctionConsumer kind 0 to
 * ResumeUpdateCallback on the main thread. No failure listener is attached, so a failed query has
 * no further effect. Exceptions raised while starting the query are printed.
 */
package ads.consent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class UpdateLifecycleObserver implements DefaultLifecycleObserver {
    public final AdController owner;

    public UpdateLifecycleObserver(AdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onResume(LifecycleOwner p0) {
        AdController adController = this.owner;
        ActivityResultLauncher<IntentSenderRequest> launcher = adController.listener;
        // With no launcher there is nothing to start a flow with, so the query is skipped.
        if (launcher != null) {
            try {
                Task task = ((AppUpdateManager) adController.consentHandler.getValue()).getAppUpdateInfo();
                ResumeUpdateCallback callback = new ResumeUpdateCallback(adController, 1, launcher);
                FunctionConsumer consumer = new FunctionConsumer(callback, 0);
                task.getClass();
                // Only a success listener is attached, on the main-thread executor.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, consumer);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * The remaining lifecycle callbacks are empty, so only resume triggers work.
     */
    @Override
    public final void onCreate(LifecycleOwner p0) {
    }

    @Override
    public final void onPause(LifecycleOwner p0) {
    }

    @Override
    public final void onDestroy(LifecycleOwner p0) {
    }

    @Override
    public final void onStart(LifecycleOwner p0) {
    }

    @Override
    public final void onStop(LifecycleOwner p0) {
    }
}
