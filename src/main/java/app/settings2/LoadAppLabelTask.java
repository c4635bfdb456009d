/*
 * Coroutine body that fills a preference's summary with the label of the app stored as the launch
 * app in AppPreferences, then asks the fragment to refresh that preference with the package name.
 * An empty stored value, or a package the PackageManager no longer knows, sets the summary to a
 * fixed string resource instead. It changes the preference in place and returns Unit, so callers
 * see its effect only through that preference.
 */
package app.settings2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.preference.Preference;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class LoadAppLabelTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preference $preference;
    public final SettingsFragment this$0;

    public LoadAppLabelTask(SettingsFragment settingsFragment, Preference preference, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$preference = preference;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadAppLabelTask(this.this$0, this.$preference, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAppLabelTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Read once, so the length test and the lookup use the same value.
        String launchApp = this.this$0.getPrefsManager().getLaunchApp();
        if (launchApp.length() > 0) {
            try {
                PackageManager packageManager = this.this$0.getAppContext().getPackageManager();
                // getApplicationInfo throws NameNotFoundException rather than returning null for
                // an unknown package, and the catch below turns that into the fallback summary.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(launchApp, 128);
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                this.$preference.setSummary(packageManager.getApplicationLabel(applicationInfo));
                SettingsFragment settingsFragment = this.this$0;
                Preference preference = this.$preference;
                // refreshPreference receives the package name, not the label that was just set as
                // the summary.
                settingsFragment.refreshPreference(preference, launchApp);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Same resource as the empty case, so an app that has been uninstalled reads the
                // same as no app being chosen.
                this.$preference.setSummary(this.this$0.getString(2131952277));
            }
        } else {
            this.$preference.setSummary(this.this$0.getString(2131952277));
        }
        return Unit.INSTANCE;
    }
}
