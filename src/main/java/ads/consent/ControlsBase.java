/*
 * Lets one class serve two unrelated callbacks by reading its four slots as different types in
 * each. As a preference listener it toggles three preferences and may ask the settings fragment to
 * update its location mode; as a task listener it starts a remote config fetch once defaults are
 * set. The slot order must match the method that will run, or the casts throw ClassCastException.
 */
package ads.consent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function1;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.settings2.SettingsFragment;

/**
 * Shared holder of four captured values, used both as a location preference change listener
 * and as the completion listener that fetches remote config after the defaults were set.
 */
public final class ControlsBase implements OnCompleteListener, Preference.OnPreferenceChangeListener {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ControlsBase(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object serializable) {
        String str = SettingsFragment.ARG_ROOT_KEY;
        Preference gpsOnlyPref = (SwitchPreference) this.first;
        Preference locationModePref = (Preference) this.second;
        Preference accuracyPref = (ListPreference) this.third;
        SettingsFragment settingsFragment = (SettingsFragment) this.fourth;
        boolean gpsOnly = Objects.equals(serializable, "1");
        gpsOnlyPref.setEnabled(gpsOnly);
        locationModePref.setEnabled(!gpsOnly);
        if (!gpsOnly) {
            settingsFragment.updateLocationMode();
        }
        accuracyPref.setEnabled(true);
        return true;
    }

    @Override
    public void onComplete(Task task) {
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.first;
        Context context = (Context) this.second;
        Function1 onComplete = (Function1) this.third;
        RemoteConfigLoader loader = (RemoteConfigLoader) this.fourth;
        try {
            Task complete = remoteConfig.fetchAndActivate();
            Executor executor;
            // Below API 28 the executor posts to a Handler on the main looper, so the completion
            // callback runs on the main thread on every version.
            if (Build.VERSION.SDK_INT >= 28) {
                executor = ContextCompat.getMainExecutor(context);
            } else {
                Handler handler = new Handler(context.getMainLooper());
                executor = handler::post;
            }
            complete.addOnCompleteListener(executor, new ConfigCompleteCallback(loader, 1, onComplete));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onComplete.invoke(loader);
        }
    }
}
