/*
 * Coroutine body that writes the captured package name as the summary of the preference whose key
 * comes from a string resource. It returns only Unit.
 */
package app.settings2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shown verbatim as the summary; unlike LoadAppLabelTask, this task does not resolve the name
     * to an app label.
     */
    public final String packageName;
    public final SettingsFragment this$0;

    public LoadAppsTask(SettingsFragment settingsFragment, String packageName, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.packageName = packageName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadAppsTask(this.this$0, this.packageName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAppsTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Fragment.getString needs the fragment to be attached, and the preference key is resolved
        // from resources when the body runs.
        this.this$0.findPreference(this.this$0.getString(2131952068)).setSummary(this.packageName);
        return Unit.INSTANCE;
    }
}
