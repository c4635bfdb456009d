package app.settings2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.preference.Preference;

import U5.ActionResult;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import i6.Checks;

import j4.AppUtils;

import r6.CoroutineScope;

/**
 * Coroutine body that sets the launch-app preference summary to the app's label, or to the "none"
 * string when nothing is set.
 */
public final class LoadAppLabelTask extends SuspendLambda implements ObservableValue {
    public final Preference $preference;
    public final SettingsFragment this$0;

    public LoadAppLabelTask(SettingsFragment settingsFragment, Preference preference, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$preference = preference;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LoadAppLabelTask(this.this$0, this.$preference, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAppLabelTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        String launchApp = this.this$0.getPrefsManager().getLaunchApp();
        if (launchApp.length() > 0) {
            try {
                PackageManager packageManager = this.this$0.getAppContext().getPackageManager();
                // Flag 128 asks for meta-data with the ApplicationInfo.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(launchApp, 128);
                Checks.checkNotNullExpressionValue("getApplicationInfo(...)", applicationInfo);
                this.$preference.x(packageManager.getApplicationLabel(applicationInfo));
                SettingsFragment settingsFragment = this.this$0;
                Preference preference = this.$preference;
                settingsFragment.refreshPreference(preference, launchApp);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // This string matches the index-0 label in the app chooser.
            this.$preference.x(this.this$0.getString(2131952277));
        }
        return ActionResult.INSTANCE;
    }
}
