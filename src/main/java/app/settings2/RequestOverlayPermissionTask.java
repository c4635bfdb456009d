/*
 * Coroutine body with the same flow as RequestOverlayPermissionIfNeededTask but without the
 * API-level test. When the captured value is Boolean TRUE and overlays are not yet allowed, it
 * starts the overlay-permission settings screen for this package; otherwise it does nothing and
 * returns Unit.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class RequestOverlayPermissionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Kept as an Object; only a value equal to Boolean.TRUE passes, so null or false skips the
     * request.
     */
    public final Object $enabled;
    public final SettingsFragment this$0;

    public RequestOverlayPermissionTask(Object enabled, SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RequestOverlayPermissionTask(this.$enabled, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RequestOverlayPermissionTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The permission is checked with the application context, but the screen is started with
        // the fragment's context.
        if (Intrinsics.areEqual(this.$enabled, Boolean.TRUE) && !Settings.canDrawOverlays(this.this$0.getAppContext())) {
            // requireContext throws IllegalStateException if the fragment is not attached when the
            // body runs.
            Context requireContext = this.this$0.requireContext();
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setFlags(1350565888);
            // The data is package:<own package name>, which points the settings screen at this
            // app.
            intent.setData(Uri.parse("package:" + requireContext.getPackageName()));
            try {
                // Any Throwable from starting the screen is caught and printed, so the body still
                // returns Unit.
                requireContext.startActivity(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }
}
