/*
 * Coroutine body that passes the captured MultiSelectListPreference to the fragment's
 * prefsHelper.reset and returns Unit; what reset changes is decided by that helper.
 */
package app.settings2;

import androidx.preference.MultiSelectListPreference;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class ResetPackageListTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The same preference instance is handed to every instance that create builds.
     */
    public final MultiSelectListPreference $preference;
    public final SettingsFragment this$0;

    public ResetPackageListTask(SettingsFragment settingsFragment, MultiSelectListPreference multiSelectListPreference, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$preference = multiSelectListPreference;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetPackageListTask(this.this$0, this.$preference, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetPackageListTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // prefsHelper is read from the fragment when the body runs, not captured when the task is
        // built, so it must be set on the fragment by then.
        this.this$0.prefsHelper.reset(this.$preference);
        return Unit.INSTANCE;
    }
}
