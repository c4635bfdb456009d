@file:JvmName("SettingsActions")

package app.settings2

import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.quadelix.droiddashcam.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one of the decompiled Java suspend lambdas of this package (a SuspendLambda taking the
 * coroutine scope) in the calling coroutine and returns its result.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> CoroutineScope.runTask(task: Function2<*, *, *>): T =
    (task as suspend CoroutineScope.() -> T)(this)

/** The storage folder preferences (video and photo), filled off the main thread. */
fun loadStoragePreferences(fragment: SettingsFragment) {
    fragment.lifecycleScope.launch { StoragePreferenceLoader(fragment).load() }
}

/** The date and time format lists. */
fun loadFormatPreferences(fragment: SettingsFragment) {
    fragment.lifecycleScope.launch { LocalePreferenceLoader(fragment).load() }
}

/** Refills the paired Bluetooth device list. */
fun resetDeviceList(fragment: SettingsFragment, devices: MultiSelectListPreference) {
    fragment.lifecycleScope.launch { runTask<Unit>(ResetPackageListTask(fragment, devices, null)) }
}

/** The chosen app's icon on [preference]. */
fun loadAppIcon(fragment: SettingsFragment, preference: Preference, packageName: String) {
    fragment.lifecycleScope.launch { PreferenceIconLoader(preference, fragment, packageName)() }
}

/** The launch-app summary: the chosen app's label (and icon), or "None". */
fun loadLaunchAppLabel(fragment: SettingsFragment, preference: Preference) {
    fragment.lifecycleScope.launch { runTask<Unit>(LoadAppLabelTask(fragment, preference, null)) }
}

internal suspend fun showChoiceDialog(fragment: SettingsFragment, preference: Preference) =
    ShowChoiceDialogLambda(fragment, preference)()

internal suspend fun requestOverlayPermissionIfNeeded(enabled: Any?, fragment: SettingsFragment) =
    coroutineScopeTask<Unit>(RequestOverlayPermissionIfNeededTask(enabled, fragment, null))

internal suspend fun requestOverlayPermission(enabled: Any?, fragment: SettingsFragment) =
    coroutineScopeTask<Unit>(RequestOverlayPermissionTask(enabled, fragment, null))

internal suspend fun openAppDetails(fragment: SettingsFragment) =
    coroutineScopeTask<Unit>(OpenAppDetailsTask(fragment, null))

/** The microphone permission answer for the audio switch: a refusal turns the switch off. */
internal suspend fun setRecordingPrefsEnabled(granted: Boolean?, fragment: SettingsFragment) {
    if (granted != true) {
        fragment.findPreference<TwoStatePreference>(fragment.getString(R.string.key_record_audio))?.isChecked = false
    }
}

/** The photo folder picked in the folder picker. */
internal suspend fun handlePickResult(fragment: SettingsFragment, result: ActivityResult?) {
    if (result != null) PhotoPickerLambda(fragment, result)()
}

/** The video (record) folder picked in the folder picker. */
internal suspend fun handleFolderPickResult(fragment: SettingsFragment, result: ActivityResult?) {
    if (result != null) PhotoPickResultHandler(fragment, result).handle()
}

/** The summary of the video folder label preference (SAF mode). */
internal fun setVideoFolderLabel(fragment: SettingsFragment, label: String) {
    fragment.findPreference<Preference>(fragment.getString(R.string.videoFolderLabelSelect))?.summary = label
}

private suspend fun <T> coroutineScopeTask(task: Function2<*, *, *>): T =
    coroutineScope { runTask<T>(task) }
