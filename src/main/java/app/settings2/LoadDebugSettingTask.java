/*
 * Coroutine body that returns the value of getRecordDocument(true) on the fragment's
 * AppPreferences, so the caller receives that value as the coroutine's result.
 */
package app.settings2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadDebugSettingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment this$0;

    public LoadDebugSettingTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadDebugSettingTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadDebugSettingTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in on resumption is rethrown here, before the preferences are read.
        ResultKt.throwOnFailure(result);
        // The value travels back as a plain Object, so the caller has to cast it to the type that
        // getRecordDocument returns.
        return this.this$0.getPrefsManager().getRecordDocument(true);
    }
}
