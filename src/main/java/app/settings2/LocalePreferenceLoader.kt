package app.settings2

import androidx.preference.ListPreference
import app.locale.LanguageOption
import app.locale.RegionOption
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills the language and region lists, using labels from the option enums and values from the
 * task.
 */
class LocalePreferenceLoader(private val fragment: SettingsFragment) {
    suspend fun load() {
        var languageValues = Ref.ObjectRef<Array<CharSequence>>()
        var regionValues = Ref.ObjectRef<Array<CharSequence>>()
        // The task must fill both refs before the preferences are built; an unset ref would reach
        // F unset.
        withContext(Dispatchers.Default) { LoadTimeOptionsTask(languageValues, regionValues, fragment) }

        SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.id.languageSelect).apply {
            // Labels come in enum order, so the task's values must follow the same order to pair
            // correctly.
            q0 = LanguageOption.entries.map { it.label }.toTypedArray()
            F(languageValues.element)
            x(E())
            // The "%s" summary shows the selected entry's label.
            x("%s")
        }
        SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.id.regionSelect).apply {
            q0 = RegionOption.entries.map { it.label }.toTypedArray()
            F(regionValues.element)
            x(E())
            x("%s")
        }
    }
}
