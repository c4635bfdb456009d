/*
 * Capture-session state callback that completes a continuation with the configured session. Once
 * configured, it starts a repeating request from the given builder on the controller's callback
 * handler and resumes with the session. A configuration failure, or an exception from
 * setRepeatingRequest, resumes with a failure instead. Closing a session clears the controller's
 * isFrameReady flag.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CaptureRequest.Builder requestBuilder;
    public final Camera2Controller controller;

    public final Continuation continuation;

    public SessionStateCallback(CaptureRequest.Builder builder, Camera2Controller camera2Controller, Continuation safeContinuation) {
        this.requestBuilder = builder;
        this.controller = camera2Controller;
        this.continuation = safeContinuation;
    }

    @Override
    public final void onClosed(CameraCaptureSession cameraCaptureSession) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "session");
        this.controller.isFrameReady.set(false);
        super.onClosed(cameraCaptureSession);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "cameraCaptureSession");
        Object failure = ResultKt.createFailure(new Exception("CameraCaptureSession.StateCallback() onConfigureFailed"));
        Continuation continuation = this.continuation;
        continuation.resumeWith(failure);
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        Continuation continuation = this.continuation;
        Intrinsics.checkNotNullParameter(cameraCaptureSession, "cameraCaptureSession");
        try {
            // The repeating request starts before the continuation resumes, so the caller receives
            // a session that is already streaming. The null argument means no per-frame capture
            // callback is attached.
            cameraCaptureSession.setRepeatingRequest(this.requestBuilder.build(), null, this.controller.callbackHandler);
            continuation.resumeWith(cameraCaptureSession);
        } catch (Throwable th) {
            continuation.resumeWith(ResultKt.createFailure(th));
        }
    }
}
