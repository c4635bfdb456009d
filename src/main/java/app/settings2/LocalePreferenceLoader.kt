/*
 * Fills the language and region list preferences. LoadTimeOptionsTask runs on Dispatchers.Default
 * and writes the display texts into two shared holders. Once it returns, each preference gets
 * those texts as entries and the enum labels as stored values.
 */
package app.settings2

import androidx.preference.ListPreference
import com.quadelix.droiddashcam.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalePreferenceLoader(private val fragment: SettingsFragment) {
    suspend fun load() {
        // The task receives these holders, and the preferences below read element from them, so
        // the reads must come after withContext returns.
        var languageValues = Ref.ObjectRef<Array<CharSequence>>()
        var regionValues = Ref.ObjectRef<Array<CharSequence>>()
        withContext(Dispatchers.Default) { runTask<Unit>(LoadTimeOptionsTask(null, languageValues, regionValues, fragment)) }

        SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.languageSelect).apply {
            // Stored values are the TimeOption labels in declaration order, and they pair by index
            // with the entries set next.
            entryValues = TimeOption.entries.map { it.label }.toTypedArray()
            entries = languageValues.element
            summary = entry
            summary = "%s"
        }
        SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.regionSelect).apply {
            entryValues = DateOption.entries.map { it.label }.toTypedArray()
            entries = regionValues.element
            summary = entry
            summary = "%s"
        }
    }
}
