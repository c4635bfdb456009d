/*
 * Coroutine body that opens the camera picker directly when RecordingState reports no active
 * recording. Otherwise it first shows an OK/Cancel confirmation dialog, and confirming hands
 * control to RecDialogActionListener with index 3. create and invoke clone the captured activity
 * into a new instance and run the body once with Unit.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.recording.RecordingController;
import app.recording.RecordingState;
import kotlin.ResultKt;
import androidx.appcompat.app.AlertDialog;

public final class CheckCameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecActivity activity;

    public CheckCameraCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new CheckCameraCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope taskScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        CheckCameraCoroutine coroutine = (CheckCameraCoroutine)this.create(taskScope, continuation);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        RecordingState helper = RecordingController.HELPER;
        // The check is made with false as its argument. A true result routes to the confirmation
        // dialog instead of the picker.
        boolean active = RecordingState.isActive(false);
        RecActivity activity = this.activity;
        if (!active) {
            RecActivity.showCameraPicker(activity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The resource string gets a question mark appended, so the title reads as a question.
            String title = activity.getString(2131952474) + "?";
            builder.setTitle(title);
            builder.setMessage(2131951879);
            // Confirming runs RecDialogActionListener with index 3; dismissing leaves recording as it is.
            builder.setPositiveButton(android.R.string.ok, new RecDialogActionListener(activity, 3));
            builder.setNegativeButton(android.R.string.cancel, null);
            // Nothing waits for the user's answer, so the coroutine returns right after the dialog
            // is shown and any follow-up runs in the listener.
            builder.create().show();
        }
        return Unit.INSTANCE;
    }
}
