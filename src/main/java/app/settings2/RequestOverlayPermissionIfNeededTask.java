/*
 * Coroutine body that opens the system screen for granting overlay permission to this package, but
 * only when three conditions hold: the captured value is Boolean TRUE, the device runs API level
 * 29 or higher, and the app may not yet draw overlays. In any other case it does nothing. It
 * returns Unit either way, and if the screen fails to start, the error is only printed.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class RequestOverlayPermissionIfNeededTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Kept as an Object; only a value equal to Boolean.TRUE passes, so null or false skips the
     * request.
     */
    public final Object $enabled;
    public final SettingsFragment this$0;

    public RequestOverlayPermissionIfNeededTask(Object enabled, SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RequestOverlayPermissionIfNeededTask(this.$enabled, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RequestOverlayPermissionIfNeededTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Conditions are tested left to right, so canDrawOverlays runs only after the first two
        // pass; for example, TRUE on API 28 skips the request.
        if (Intrinsics.areEqual(this.$enabled, Boolean.TRUE) && Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(this.this$0.getAppContext())) {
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
