/*
 * Dialog click handler for a list of apps. The clicked position indexes both captured arrays; the
 * package name is saved in AppPreferences and the label becomes the preference summary. It also
 * enables another preference only if the chosen package name is non-empty, asks the fragment to
 * refresh the preference, and dismisses the dialog.
 */
package app.settings2;

import android.content.DialogInterface;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.reflect.KProperty;

import app.recording.model.AppPreferences;

public final class PackageChoiceClickListener implements DialogInterface.OnClickListener {
    public final ObjectRef $labels;
    public final ObjectRef $packageNames;
    public final Preference $preference;
    public final SettingsFragment this$0;

    public PackageChoiceClickListener(ObjectRef packageNames, SettingsFragment settingsFragment, Preference preference, ObjectRef labels) {
        this.$packageNames = packageNames;
        this.this$0 = settingsFragment;
        this.$preference = preference;
        this.$labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The array is read at click time, so it must already be filled, for example by
        // LoadInstalledAppsTask, where position 0 is the empty head.
        String packageName = ((String[]) this.$packageNames.element)[i];
        AppPreferences prefsManager = this.this$0.getPrefsManager();
        Intrinsics.checkNotNullParameter(packageName, "packageApp");
        KProperty property = AppPreferences.delegatedProperties[53];
        // Writes through the property delegate, using the descriptor taken from
        // delegatedProperties.
        prefsManager.launchOtherAppAutoPref.setValue(prefsManager, property, packageName);
        // Example: picking position 0 (an empty name) disables that preference, and picking any
        // named app enables it.
        this.this$0.findPreference(this.this$0.getString(2131952047)).setEnabled(packageName.length() > 0);
        String label = ((String[]) this.$labels.element)[i];
        Preference preference = this.$preference;
        preference.setSummary(label);
        // refreshPreference gets the package name, while the summary shows the label from the same
        // position.
        this.this$0.refreshPreference(preference, packageName);
        dialogInterface.dismiss();
    }
}
