package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import i6.Checks;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that opens the overlay-permission screen for this app when enabling was requested
 * and the permission is missing.
 */
public final class RequestOverlayPermissionTask extends SuspendLambda implements ObservableValue {
    public final Object $enabled;
    public final SettingsFragment this$0;

    public RequestOverlayPermissionTask(Object enabled, SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new RequestOverlayPermissionTask(this.$enabled, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RequestOverlayPermissionTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        // Only Boolean TRUE counts; a null or other value does nothing.
        if (Checks.areEqual(this.$enabled, Boolean.TRUE) && !Settings.canDrawOverlays(this.this$0.getAppContext())) {
            Context requireContext = this.this$0.requireContext();
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            // The intent flags are set as one combined value; this launch adds no flags of its
            // own.
            intent.setFlags(1350565888);
            intent.setData(Uri.parse("package:" + requireContext.getPackageName()));
            try {
                requireContext.startActivity(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return ActionResult.INSTANCE;
    }
}
