/*
 * Capture callback for a single still capture whose result is delivered through a continuation.
 * onCaptureStarted runs the supplied onStarted action. onCaptureCompleted reads the sensor
 * timestamp, arms a 5-second timeout that fails the continuation with a TimeoutException, and
 * launches ImageAcquireCoroutine in the controller's scope to find the matching image.
 * onCaptureFailed fails the continuation with an IllegalStateException.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.os.Handler;


import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeoutException;

public final class ImageCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final Function0 onStarted;

    public final Continuation continuation;

    public final Handler handler;

    public final Camera2Controller controller;

    /**
     * Queue shared with ImageQueueListener, which fills it, and ImageAcquireCoroutine, which
     * drains it.
     */
    public final ArrayBlockingQueue queue;

    public final ImageReader reader;

    public ImageCaptureCallback(Function0 dismissCallback, Continuation safeContinuation, ControllerHandler controllerHandler, Camera2Controller camera2Controller, ArrayBlockingQueue arrayBlockingQueue, ImageReader imageReader) {
        this.onStarted = dismissCallback;
        this.continuation = safeContinuation;
        this.handler = controllerHandler;
        this.controller = camera2Controller;
        this.queue = arrayBlockingQueue;
        this.reader = imageReader;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        Intrinsics.checkNotNullParameter(captureRequest, "request");
        Intrinsics.checkNotNullParameter(totalCaptureResult, "result");
        super.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
        // SENSOR_TIMESTAMP may be null. The coroutine then rejects every image on API 29 and
        // later.
        Long timestamp = totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
        // This same Runnable instance is passed to the coroutine, so removeCallbacks cancels
        // exactly this timeout.
        Runnable bo = () -> this.continuation.resumeWith(ResultKt.createFailure(new TimeoutException("Image dequeuing took too long")));
        this.handler.postDelayed(bo, 5000L);
        // launch returns at once, so this callback does not block while the coroutine waits on the
        // queue. The coroutine runs in the continuation's own context.
        BuildersKt.launch(this.controller.scope, this.continuation.getContext(), CoroutineStart.DEFAULT, new ImageAcquireCoroutine(this.queue, timestamp, this.handler, bo, this.reader, this.continuation, null));
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        Intrinsics.checkNotNullParameter(captureRequest, "request");
        Intrinsics.checkNotNullParameter(captureFailure, "failure");
        super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
        // The resume is wrapped in a try because a continuation can be resumed only once. Any
        // error raised here is only printed.
        try {
            this.continuation.resumeWith(ResultKt.createFailure(new IllegalStateException("onCaptureFailed")));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long j, long j2) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        Intrinsics.checkNotNullParameter(captureRequest, "request");
        super.onCaptureStarted(cameraCaptureSession, captureRequest, j, j2);
        this.onStarted.invoke();
    }
}
