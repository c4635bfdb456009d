package app.settings2;

import android.content.Context;
import android.content.pm.PackageManager;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import i6.Checks;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that resolves an application's icon. It returns the icon, or null when the name
 * is empty or no such package is installed.
 */
public final class LoadAppIconTask extends SuspendLambda implements ObservableValue {
    public final String $packageName;
    public final SettingsFragment this$0;

    public LoadAppIconTask(SettingsFragment settingsFragment, String packageName, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$packageName = packageName;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LoadAppIconTask(this.this$0, this.$packageName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAppIconTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        Context appContext = this.this$0.getAppContext();
        String packageName = this.$packageName;
        Checks.checkNotNullParameter("packageName", packageName);
        // An empty name means no app is chosen, so the package manager is never asked for it.
        if (packageName.length() != 0) {
            try {
                return appContext.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
