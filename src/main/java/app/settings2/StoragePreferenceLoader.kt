package app.settings2

import android.content.Intent
import android.os.Build
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.camera.util.StorageUtils
import app.util.UriFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows either a fixed folder list or a document tree picker for video and photo storage, never
 * both, depending on whether a tree picker can be resolved on this device.
 */
class StoragePreferenceLoader(private val fragment: SettingsFragment) {
    suspend fun load() {
        try {
            val context = fragment.appContext
            // The tree picker needs Android N or later and some activity that handles
            // ACTION_OPEN_DOCUMENT_TREE; either missing falls back to the lists.
            val canUseDocumentTree = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).resolveActivity(context.packageManager) != null

            // Fixed folder lists are only offered where no document tree picker is available
            SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.id.videoFolderSelect).apply {
                z(!canUseDocumentTree)
            }.takeUnless { canUseDocumentTree }?.let { preference ->
                val listPrefs = withContext(Dispatchers.IO) { LoadCacheFilesTask(fragment) }
                // Entries are absolute paths; the values from the task's second list must stay in
                // the same order and count.
                val entriesList = listPrefs.first.map { it.getAbsolutePath() }
                preference.q0 = entriesList.toTypedArray()
                preference.F(listPrefs.second.toTypedArray())

                // With no record folder set, an empty string selects no entry rather than failing.
                val currentPath = fragment.getPrefsManager().getRecordFolder(true)?.uri?.let { UriFiles.toFile(it).getAbsolutePath() } ?: ""
                preference.G(currentPath)
                preference.A = ListPreferenceHandler(preference, fragment, 10)
            }
            SettingsFragment.Companion.requirePreference<Preference>(fragment, R.id.videoFolderLabelSelect).apply {
                z(canUseDocumentTree)
            }.takeIf { canUseDocumentTree }?.let { preference ->
                preference.B = FileChooserHandler(fragment, 4)
                val folderLabel = withContext(fragment.ioDispatcher) { LoadDebugSettingTask(fragment) }
                folderLabel?.let { preference.x(StorageUtils.getFolderLabel(fragment.appContext, it.uri)) }
            }
            SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.id.photoFolderSelect).apply {
                z(!canUseDocumentTree)
            }.takeUnless { canUseDocumentTree }?.let { preference ->
                val listPrefs = withContext(Dispatchers.IO) { LoadExternalCacheFilesTask(fragment) }
                val entriesList = listPrefs.first.map { it.getAbsolutePath() }
                preference.q0 = entriesList.toTypedArray()
                preference.F(listPrefs.second.toTypedArray())

                val currentPath = fragment.getPrefsManager().getPhotoFolder(true)?.uri?.let { UriFiles.toFile(it).getAbsolutePath() } ?: ""
                preference.G(currentPath)
                preference.A = FileChooserHandler(fragment, 5)
            }
            SettingsFragment.Companion.requirePreference<Preference>(fragment, R.id.photoFolderLabelSelect).apply {
                z(canUseDocumentTree)
            }.takeIf { canUseDocumentTree }?.let { preference ->
                preference.B = FileChooserHandler(fragment, 6)
                val folderPath = withContext(fragment.ioDispatcher) { LoadCacheSizeTask(fragment) }
                folderPath?.let { preference.x(StorageUtils.getFolderLabel(fragment.appContext, it.uri)) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
