/*
 * Applies a folder picker result. The chosen URI becomes the video recording folder and, if no
 * photo folder resolves yet, the photo folder too. Each preference is written before its folder is
 * re-read with getRecordFolder or getPhotoFolder, and UI updates are switched onto
 * Dispatchers.Main.
 */
package app.settings2

import android.net.Uri
import androidx.activity.result.ActivityResult
import app.camera.util.StorageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoPickResultHandler(private val fragment: SettingsFragment, private val pickerResult: ActivityResult) {
    suspend fun handle() {
        val context = fragment.requireContext()
        val prefsManager = fragment.getPrefsManager()
        // An empty stored string counts as no previous folder, so null is passed on instead of
        // parsing an empty URI.
        val existingUri = prefsManager.getRecordPathUri().takeIf { it.isNotEmpty() }

        // A null result ends the handler before any preference is written.
        val uri = StorageUtils.handleFolderPickResult(context, pickerResult, existingUri?.let { Uri.parse(it) }) ?: return
        prefsManager.setRecordPathUri(uri.toString())
        prefsManager.getRecordFolder(true)?.uri?.let {
            val folderLabel = StorageUtils.getFolderLabel(fragment.appContext, it)
            val dispatcher = Dispatchers.Main
            withContext(dispatcher) { setVideoFolderLabel(fragment, folderLabel) }
        }
        // Without a photo folder yet, photos go to the newly chosen folder as well
        if (prefsManager.getPhotoFolder(true) == null) {
            prefsManager.setPhotoPathUri(uri.toString())
            prefsManager.getPhotoFolder(true)?.uri?.let {
                val folderLabel = StorageUtils.getFolderLabel(fragment.appContext, it, "Photos")
                val dispatcher = Dispatchers.Main
                withContext(dispatcher) { runTask<Unit>(LoadAppsTask(fragment, folderLabel, null)) }
            }
        }
    }
}
