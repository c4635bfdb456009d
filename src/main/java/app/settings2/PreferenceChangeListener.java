/*
 * Preference change listener with two behaviours selected by kind. Each behaviour sets the
 * captured preference's enabled state from the new value and returns true, so the change is always
 * accepted.
 */
package app.settings2;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.Preference.OnPreferenceChangeListener;

public final class PreferenceChangeListener implements OnPreferenceChangeListener {
    /**
     * 0 selects the boolean branch; any other value selects the integer branch.
     */
    public final int kind;
    public final Preference $finalPreference;

    public PreferenceChangeListener(Preference preference, int i) {
        this.kind = i;
        this.$finalPreference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        switch (this.kind) {
            case 0:
                // The incoming preference is only null-checked; the preference whose state changes
                // is the captured one.
                Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
                Preference target = this.$finalPreference;
                String paramName = "$prefKeepScreenOnWhileRecordingOnly";
                Intrinsics.checkNotNullParameter(target, paramName);
                // Enabled only when the new value equals Boolean true; null or a value of another
                // type disables it.
                target.setEnabled(Intrinsics.areEqual(serializable, Boolean.valueOf(true)));
                return true;
            default:
                Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
                preference = this.$finalPreference;
                String modeParamName = "$prefScreenAutoDayNightMode";
                Intrinsics.checkNotNullParameter(preference, modeParamName);
                // The new value's string form is parsed as an int, so "2" enables the preference
                // and "0" disables it, while a non-numeric string throws NumberFormatException.
                preference.setEnabled(Integer.parseInt(serializable.toString()) == 2);
                return true;
        }
    }
}
