/*
 * Handles asynchronous errors from the legacy camera. It drops the owner's cached parameters and
 * turns the error code into a message that it reports and shows. It then either asks the owning
 * LegacyCamera to reopen the camera through retryOpen, or releases the open semaphore, clears the
 * starting flag and stops everything. The evicted case shuts the owner down at once and is never
 * retried, so the closing block skips its second semaphore release and stop for that code.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;


import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AppLogger;
import app.retry.RetryPolicy;
import app.recording.RecorderCallback;
import app.camera.util.StorageUtils;

/**
 * Error callback for the legacy Camera. Classifies the error, reports it, and either retries opening the
 * camera or logs the failure and stops everything.
 */
public final class CameraErrorCallback implements Camera.ErrorCallback {

    public final LegacyCamera owner;

    public CameraErrorCallback(LegacyCamera owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int errorCode, Camera camera) {
        LegacyCamera owner = this.owner;
        AppLogger.info("setErrorCallback " + errorCode);
        owner.parameters = null;
        RecorderCallback statusListener = owner.statusListener;
        boolean nonRetryable = false;
        String string = null;
        // A listener-based retry policy can forbid retries; the resulting flag is passed to both
        // stopAll and retryOpen.
        if (statusListener != null && RetryPolicy.isNonRetryable(statusListener)) {
            nonRetryable = true;
        }
        AtomicBoolean atomicBoolean = owner.isStarting;
        Semaphore semaphore = owner.cameraSemaphore;
        Context context = owner.context;
        // A value of 1 means the error may be retried through retryOpen. Unknown (1) and
        // server-died (100) errors keep it; evicted (2) and any other code clear it.
        int canRetry = 1;
        if (errorCode != 1) {
            if (errorCode != 2) {
                if (errorCode == 100) {
                    StorageUtils.showLongToast(context, 2131951845);
                    string = context.getString(2131951845) + " (CAMERA_ERROR_SERVER_DIED)";
                } else {
                    string = String.valueOf(errorCode);
                    canRetry = 0;
                }
            } else {
                // On eviction the owner is marked closing, its error and retry counters are reset
                // and the semaphore is released here. For that reason the end of the method skips
                // another release for code 2.
                owner.isClosing.set(true);
                owner.errorCount = 0;
                owner.openRetryCount = 0;
                semaphore.release();
                atomicBoolean.set(false);
                owner.isFrameReady.set(false);
                CameraController.stopAll$default(owner, false, nonRetryable, false, 27);
                string = context.getString(2131951672) + " (CAMERA_ERROR_EVICTED)";
                canRetry = 0;
            }
        } else {
            string = context.getString(2131951673) + " (CAMERA_ERROR_UNKNOWN)";
        }
        RecorderCallback currentListener = owner.statusListener;
        if (currentListener != null) {
            String string2 = context.getString(2131951872);
            currentListener.reportError(string2);
        }
        StorageUtils.showLongMessage(context, string);
        // retryOpen is only called when canRetry is 1. For example, code 100 with a false result
        // from retryOpen falls through to release, log and stop.
        if (canRetry == 0 || !owner.retryOpen(nonRetryable)) {
            if (errorCode != 2) {
                semaphore.release();
            }
            atomicBoolean.set(false);
            if (errorCode != 2) {
                CameraController.logError$default(owner, "ErrorCallback " + string, false, 6);
                CameraController.stopAll$default(owner, false, false, false, 31);
            }
        }
    }
}
