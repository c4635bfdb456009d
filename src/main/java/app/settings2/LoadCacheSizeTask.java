/*
 * Coroutine body that returns the value of getPhotoDocument(true) on the fragment's
 * AppPreferences, so the caller receives that value as the coroutine's result.
 */
package app.settings2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadCacheSizeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment this$0;

    public LoadCacheSizeTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCacheSizeTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadCacheSizeTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in on resumption is rethrown here, before the preferences are read.
        ResultKt.throwOnFailure(result);
        // The value travels back as a plain Object, so the caller has to cast it to the type that
        // getPhotoDocument returns.
        return this.this$0.getPrefsManager().getPhotoDocument(true);
    }
}
