package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.os.Handler;

import com.google.android.gms.internal.ads.Bo;

import coroutines.Continuation;
import coroutines.SafeContinuation;
import functions.DismissCallback;
import runtime.Checks;
import tasks.CoroutineRunner;
import utils.AppUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeoutException;

/**
 * Turns a single still capture into a resume of the continuation, with a failure for a failed
 * capture or a timeout.
 */
public final class ImageCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final DismissCallback onStarted;

    public final Continuation continuation;

    public final Handler handler;

    public final Camera2Controller controller;

    public final ArrayBlockingQueue queue;

    public final ImageReader reader;

    public ImageCaptureCallback(DismissCallback dismissCallback, SafeContinuation safeContinuation, ControllerHandler controllerHandler, Camera2Controller camera2Controller, ArrayBlockingQueue arrayBlockingQueue, ImageReader imageReader) {
        this.onStarted = dismissCallback;
        this.continuation = safeContinuation;
        this.handler = controllerHandler;
        this.controller = camera2Controller;
        this.queue = arrayBlockingQueue;
        this.reader = imageReader;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        Checks.checkParameter("session", cameraCaptureSession);
        Checks.checkParameter("request", captureRequest);
        Checks.checkParameter("result", totalCaptureResult);
        super.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
        Long timestamp = totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
        // The timeout is armed before the image wait starts. If the image has not been dequeued
        // within 5000 ms, this task is expected to fail the continuation.
        Bo bo = new Bo(this.continuation, 24, new TimeoutException("Image dequeuing took too long"));
        this.handler.postDelayed(bo, 5000L);
        // The expected timestamp here is SENSOR_TIMESTAMP, which the coroutine matches against
        // each image's timestamp.
        CoroutineRunner.launch(this.controller.scope, this.continuation.getContext(), new ImageAcquireCoroutine(this.queue, timestamp, this.handler, bo, this.reader, this.continuation, null), 2);
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        Checks.checkParameter("session", cameraCaptureSession);
        Checks.checkParameter("request", captureRequest);
        Checks.checkParameter("failure", captureFailure);
        super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
        try {
            // Exceptions from resumeWith are printed, so a continuation that has already finished
            // does not crash the camera callback thread.
            this.continuation.resumeWith(AppUtils.createFailure(new IllegalStateException("onCaptureFailed")));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long j, long j2) {
        Checks.checkParameter("session", cameraCaptureSession);
        Checks.checkParameter("request", captureRequest);
        super.onCaptureStarted(cameraCaptureSession, captureRequest, j, j2);
        // The start callback runs on every onCaptureStarted call.
        this.onStarted.invoke();
    }
}
