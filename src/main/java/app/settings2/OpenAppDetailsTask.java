/*
 * Coroutine body that shows a message built from a string resource, then opens the system
 * application-details screen for this app's own package. The message is shown directly when the
 * body is already on the main thread; otherwise it is posted to a main-looper Handler wrapped in a
 * TaskRunnable. If the settings activity fails to start, the error is caught and only printed, and
 * the body ends by returning Unit.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.overlay.TaskRunnable;

import app.camera.util.ToastMessage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class OpenAppDetailsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment this$0;

    public OpenAppDetailsTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenAppDetailsTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OpenAppDetailsTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context appContext = this.this$0.getAppContext();
        String string = appContext.getString(2131951994);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Constructed on the current thread; only the call that shows it moves to the main thread.
        ToastMessage toastMessage = new ToastMessage(1, appContext, string, true);
        // The message must be shown on the main thread
        if (Looper.getMainLooper().isCurrentThread()) {
            toastMessage.show();
        } else {
            // post returns at once, so the settings screen may be started before the message
            // actually appears.
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(toastMessage, 2));
        }
        Context appContext2 = this.this$0.getAppContext();
        // Uri.fromParts builds package:<own package name>, the data this settings action takes to
        // select an app.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", appContext2.getPackageName(), null));
        // The same flag value is set by both overlay-permission tasks.
        intent.setFlags(1350565888);
        try {
            // Starts from the application context, and any Throwable, not only a missing activity,
            // is caught and printed.
            appContext2.startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
