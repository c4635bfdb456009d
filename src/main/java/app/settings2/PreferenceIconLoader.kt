/*
 * Loads the icon for the given key on the IO dispatcher and sets it on the preference. A null
 * result leaves the preference with no icon.
 */
package app.settings2

import androidx.preference.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PreferenceIconLoader(
    private val preference: Preference,
    private val fragment: SettingsFragment,
    private val key: String
) {
    suspend operator fun invoke() {
        val drawable = withContext(Dispatchers.IO) { runTask<android.graphics.drawable.Drawable?>(LoadAppIconTask(fragment, key, null)) }
        preference.icon = drawable
    }
}
