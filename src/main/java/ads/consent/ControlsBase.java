package ads.consent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.settings2.SettingsFragment;

/**
 * Shared holder of four captured values, used both as a location preference change listener
 * and as the completion listener that fetches remote config after the defaults were set.
 */
public final class ControlsBase implements i3.c_2, z0.k_2 {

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

    /**
     * A value of "1" means GPS only: the GPS switch is enabled, the location mode preference
     * disabled, and only otherwise is the location mode refreshed. Accuracy always stays enabled.
     */
    @Override
    public boolean d(Preference pref, Serializable serializable) {
        String str = SettingsFragment.ARG_ROOT_KEY;
        Preference gpsOnlyPref = (SwitchPreference) this.first;
        Preference locationModePref = (Preference) this.second;
        Preference accuracyPref = (ListPreference) this.third;
        SettingsFragment settingsFragment = (SettingsFragment) this.fourth;
        boolean gpsOnly = Objects.equals(serializable, "1");
        gpsOnlyPref.u(gpsOnly);
        locationModePref.u(!gpsOnly);
        if (!gpsOnly) {
            settingsFragment.updateLocationMode();
        }
        accuracyPref.u(true);
        return true;
    }

    /**
     * Runs after the defaults were set and fetches remote config. Completion is delivered on the
     * main thread, through the context's main executor on API 28+ or a main-looper Handler below
     * it.
     */
    @Override
    public void z(i3.n_2 task) {
        K4.b_2 remoteConfig = (K4.b_2) this.first;
        Context context = (Context) this.second;
        h6.l_2 onComplete = (h6.l_2) this.third;
        RemoteConfigLoader loader = (RemoteConfigLoader) this.fourth;
        try {
            i3.n_2 complete = remoteConfig.a();
            Executor executor;
            if (Build.VERSION.SDK_INT >= 28) {
                executor = I.e_2.a(context);
            } else {
                Handler handler = new Handler(context.getMainLooper());
                executor = new H2.o_2(handler, 2);
            }
            complete.c(executor, new ConfigCompleteCallback(loader, 1, onComplete));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onComplete.i(loader);
        }
    }
}
