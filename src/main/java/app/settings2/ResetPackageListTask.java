package app.settings2;

import androidx.preference.MultiSelectListPreference;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that hands one multi-select preference to prefsHelper.reset.
 */
public final class ResetPackageListTask extends SuspendLambda implements ObservableValue {
    public final MultiSelectListPreference $preference;
    public final SettingsFragment this$0;

    public ResetPackageListTask(SettingsFragment settingsFragment, MultiSelectListPreference multiSelectListPreference, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$preference = multiSelectListPreference;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new ResetPackageListTask(this.this$0, this.$preference, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetPackageListTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        // The preference instance is captured when the task is created. The reset applies to that
        // object even if the screen has since been rebuilt.
        this.this$0.prefsHelper.reset(this.$preference);
        return ActionResult.INSTANCE;
    }
}
