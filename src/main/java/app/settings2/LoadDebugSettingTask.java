package app.settings2;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that returns the prefs record document, passing true. Its result is the
 * coroutine's value.
 */
public final class LoadDebugSettingTask extends SuspendLambda implements ObservableValue {
    public final SettingsFragment this$0;

    public LoadDebugSettingTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LoadDebugSettingTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadDebugSettingTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        // Whatever getRecordDocument returns, including null, passes straight to the awaiting
        // caller.
        return this.this$0.getPrefsManager().getRecordDocument(true);
    }
}
