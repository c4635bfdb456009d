/*
 * Sets up the video and photo folder preferences. Where a document tree picker is available, only
 * the label preferences are shown; each opens a FileChooserHandler and shows its folder label,
 * fetched on fragment.ioDispatcher. Otherwise only the list preferences are shown, filled with
 * paths and names loaded on Dispatchers.IO and preset to the stored folder's path. Any throwable
 * is printed, and the steps after it are skipped.
 */
package app.settings2

import android.content.Intent
import android.os.Build
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.camera.util.ClipItem
import app.camera.util.StorageUtils
import java.io.File
import androidx.core.net.toFile
import com.quadelix.droiddashcam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoragePreferenceLoader(private val fragment: SettingsFragment) {
    suspend fun load() {
        try {
            val context = fragment.appContext
            // This is true only on Android N or later when some activity resolves
            // ACTION_OPEN_DOCUMENT_TREE. It decides which preference of each pair is visible.
            val canUseDocumentTree = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).resolveActivity(context.packageManager) != null

            // Fixed folder lists are only offered where no document tree picker is available
            SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.videoFolderSelect).apply {
                // Visibility is set first. takeUnless then yields null in the picker case, so the
                // list setup below runs only while the list is visible.
                isVisible = !canUseDocumentTree
            }.takeUnless { canUseDocumentTree }?.let { preference ->
                val listPrefs = withContext(Dispatchers.IO) { runTask<Pair<List<File>, List<String>>>(LoadCacheFilesTask(fragment, null)) }
                // Stored values are absolute paths and the shown entries are the task's second
                // list, paired by index, so both lists need the same length and order.
                val entriesList = listPrefs.first.map { it.getAbsolutePath() }
                preference.entryValues = entriesList.toTypedArray()
                preference.entries = listPrefs.second.toTypedArray()

                // toFile throws for a URI that does not use the file scheme, and the outer catch
                // would print that. With no folder resolved, the value becomes the empty string.
                val currentPath = fragment.getPrefsManager().getRecordFolder(true)?.uri?.let { it.toFile().getAbsolutePath() } ?: ""
                preference.value = currentPath
                preference.onPreferenceChangeListener = ListPreferenceHandler(preference, fragment, 10)
            }
            SettingsFragment.Companion.requirePreference<Preference>(fragment, R.string.videoFolderLabelSelect).apply {
                isVisible = canUseDocumentTree
            }.takeIf { canUseDocumentTree }?.let { preference ->
                preference.onPreferenceClickListener = FileChooserHandler(fragment, 4)
                val folderLabel = withContext(fragment.ioDispatcher) { runTask<ClipItem?>(LoadDebugSettingTask(fragment, null)) }
                // When the task returns null, the summary keeps whatever text it had before.
                folderLabel?.let { preference.summary = StorageUtils.getFolderLabel(fragment.appContext, it.uri) }
            }
            SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.photoFolderSelect).apply {
                isVisible = !canUseDocumentTree
            }.takeUnless { canUseDocumentTree }?.let { preference ->
                val listPrefs = withContext(Dispatchers.IO) { runTask<Pair<List<File>, List<String>>>(LoadExternalCacheFilesTask(fragment, null)) }
                val entriesList = listPrefs.first.map { it.getAbsolutePath() }
                preference.entryValues = entriesList.toTypedArray()
                preference.entries = listPrefs.second.toTypedArray()

                // This mirrors the video case, reading the photo folder instead.
                val currentPath = fragment.getPrefsManager().getPhotoFolder(true)?.uri?.let { it.toFile().getAbsolutePath() } ?: ""
                preference.value = currentPath
                preference.onPreferenceChangeListener = FileChooserHandler(fragment, 5)
            }
            SettingsFragment.Companion.requirePreference<Preference>(fragment, R.string.photoFolderLabelSelect).apply {
                isVisible = canUseDocumentTree
            }.takeIf { canUseDocumentTree }?.let { preference ->
                preference.onPreferenceClickListener = FileChooserHandler(fragment, 6)
                val folderPath = withContext(fragment.ioDispatcher) { runTask<ClipItem?>(LoadCacheSizeTask(fragment, null)) }
                // The summary is set only when the task returns an item, and the label is derived
                // from its uri.
                folderPath?.let { preference.summary = StorageUtils.getFolderLabel(fragment.appContext, it.uri) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
