package app.settings2;

import androidx.preference.Preference;

import java.io.Serializable;

import i6.Checks;

import z0.OnPreferenceChangeListener;

/**
 * Shared change listener. kind 0 follows a boolean preference; any other kind follows a numeric
 * mode.
 */
public final class PreferenceChangeListener implements OnPreferenceChangeListener {
    public final int kind;
    public final Preference $finalPreference;

    public PreferenceChangeListener(Preference preference, int i) {
        this.kind = i;
        this.$finalPreference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Serializable serializable) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter("<anonymous parameter 0>", preference);
                Preference target = this.$finalPreference;
                String paramName = "$prefKeepScreenOnWhileRecordingOnly";
                Checks.checkNotNullParameter(paramName, target);
                // The target is enabled only when the new value is exactly Boolean true.
                target.u(Checks.areEqual(serializable, Boolean.valueOf(true)));
                return true;
            default:
                Checks.checkNotNullParameter("<anonymous parameter 0>", preference);
                preference = this.$finalPreference;
                String modeParamName = "$prefScreenAutoDayNightMode";
                Checks.checkNotNullParameter(modeParamName, preference);
                // The value is parsed from its string form, so a non-numeric value throws
                // NumberFormatException. The target is enabled only for mode 2.
                preference.u(Integer.parseInt(serializable.toString()) == 2);
                return true;
        }
    }
}
