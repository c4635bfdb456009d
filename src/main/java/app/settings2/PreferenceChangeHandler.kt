package app.settings2

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeCallback
import java.io.Serializable

/**
 * Change listener that passes a boolean preference's new value on to a dependent list preference.
 * Kind 0 accepts any value and treats only `true` as set; other kinds require a Boolean.
 */
class PreferenceChangeHandler(
    val preference: ListPreference,
    val kind: Int
) : PreferenceChangeCallback {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (kind) {
            0 -> {
                // Comparing with true treats null and non-Boolean values as false instead of
                // throwing.
                this.preference.isEnabled = newValue == true
                true
            }
            else -> {
                // Throws ClassCastException for null or a non-Boolean value.
                this.preference.isEnabled = newValue as Boolean
                true
            }
        }
    }
}
