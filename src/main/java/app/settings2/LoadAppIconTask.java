/*
 * Coroutine body that looks up the icon of one package through the PackageManager of the
 * fragment's application context. It returns the Drawable, or null when the package name is empty
 * or the package is not installed. The body has no suspension point, so each run finishes inside a
 * single invokeSuspend call.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadAppIconTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Package whose icon is wanted; an empty string skips the lookup and yields null.
     */
    public final String $packageName;
    public final SettingsFragment this$0;

    public LoadAppIconTask(SettingsFragment settingsFragment, String packageName, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$packageName = packageName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh instance over the same fragment and package, so each launch runs with its
        // own continuation.
        return new LoadAppIconTask(this.this$0, this.$packageName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Entry point used by the coroutine machinery: it binds the completion through create,
        // then runs the body with Unit as the resumed value.
        return ((LoadAppIconTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value it resumed with carries a failure, before any lookup starts.
        ResultKt.throwOnFailure(result);
        Context appContext = this.this$0.getAppContext();
        String packageName = this.$packageName;
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        if (packageName.length() != 0) {
            try {
                return appContext.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package throws NameNotFoundException; the trace is printed and
                // control falls through to the null return.
                e.printStackTrace();
            }
        }
        return null;
    }
}
