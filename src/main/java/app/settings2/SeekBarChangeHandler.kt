package app.settings2

import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeCallback
import com.quadelix.droiddashcam.R
import java.io.Serializable

/**
 * Handles SeekBarPreference change events with various summary formatters.
 * Kind 1 uses the fragment's count formatter; other kinds format the value scaled by 0.1.
 */
class SeekBarChangeHandler(
    val preference: SeekBarPreference,
    val fragment: SettingsFragment,
    val kind: Int
) : PreferenceChangeCallback {

    override fun onPreferenceChange(changedPreference: Preference, obj: Any?): Boolean {
        return when (kind) {
            0 -> {
                val progress = obj as Int
                // Progress is shown in tenths, for example 15 is formatted as 1.5.
                preference.summary = fragment.getString(R.string.volume_title_v, progress * 0.1f)
                true
            }
            1 -> {
                val count = obj as Int
                // Unlike the other kinds, the count is passed unscaled to the fragment's
                // formatter.
                preference.summary = fragment.formatCount(count)
                true
            }
            else -> {
                // Default: volume format
                val progress = obj as Int
                preference.summary = fragment.getString(R.string.volume_title_v, progress * 0.1f)
                true
            }
        }
    }
}
