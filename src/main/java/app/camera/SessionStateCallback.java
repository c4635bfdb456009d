package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import coroutines.Continuation;
import coroutines.SafeContinuation;
import runtime.Checks;
import utils.AppUtils;

/**
 * Bridges session configuration to a continuation, which is resumed once with either the session
 * or a failure.
 */
public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CaptureRequest.Builder requestBuilder;
    public final Camera2Controller controller;

    public final Continuation continuation;

    public SessionStateCallback(CaptureRequest.Builder builder, Camera2Controller camera2Controller, SafeContinuation safeContinuation) {
        this.requestBuilder = builder;
        this.controller = camera2Controller;
        this.continuation = safeContinuation;
    }

    @Override
    public final void onClosed(CameraCaptureSession cameraCaptureSession) {
        Checks.checkParameter("session", cameraCaptureSession);
        // A closed session means frames are no longer ready.
        this.controller.isFrameReady.set(false);
        super.onClosed(cameraCaptureSession);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Checks.checkParameter("cameraCaptureSession", cameraCaptureSession);
        Object failure = AppUtils.createFailure(new Exception("CameraCaptureSession.StateCallback() onConfigureFailed"));
        Continuation continuation = this.continuation;
        continuation.resumeWith(failure);
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        Continuation continuation = this.continuation;
        Checks.checkParameter("cameraCaptureSession", cameraCaptureSession);
        try {
            // When the repeating request cannot be started, the continuation gets a failure
            // instead of a session that does nothing.
            cameraCaptureSession.setRepeatingRequest(this.requestBuilder.build(), null, this.controller.callbackHandler);
            continuation.resumeWith(cameraCaptureSession);
        } catch (Throwable th) {
            continuation.resumeWith(AppUtils.createFailure(th));
        }
    }
}
