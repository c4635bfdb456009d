package app.settings2;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import i1.BindingAdapters;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that sets the summary of one preference to the given package name. The arity of 2
 * passed to the superclass matches invoke taking a scope and a completion.
 */
public final class LoadAppsTask extends SuspendLambda implements ObservableValue {
    public final String packageName;
    public final SettingsFragment this$0;

    public LoadAppsTask(SettingsFragment settingsFragment, String packageName, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.packageName = packageName;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LoadAppsTask(this.this$0, this.packageName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAppsTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        // The summary receives the raw package name, not an application label.
        BindingAdapters.findPreference(this.this$0, 2131952068).x(this.packageName);
        return ActionResult.INSTANCE;
    }
}
