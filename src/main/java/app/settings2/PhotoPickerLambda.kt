/*
 * Handles a folder-pick result for photos. It resolves the pick against the saved record path and
 * stores the result as the photo path. Once the stored document resolves to a URI, it passes that
 * folder's label to a task run on the main thread.
 */
package app.settings2

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.camera.util.StorageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PhotoPickerLambda(
    private val fragment: SettingsFragment,
    private val activityResult: ActivityResult
) {
    suspend operator fun invoke() {
        val context: Context = fragment.requireContext()
        val storageUtils = StorageUtils
        val prefsManager = fragment.getPrefsManager()
        val savedPath = prefsManager.getRecordPathUri2()
        // An empty saved path becomes null, so the pick handler gets no base URI.
        val recordUri = savedPath.takeIf { it.isNotEmpty() }

        val result = storageUtils.handleFolderPickResult(
            context,
            activityResult,
            recordUri?.let { Uri.parse(it) }
        )

        // A null result leaves the preferences untouched and skips the rest.
        result?.let {
            fragment.getPrefsManager().setPhotoPathUri(result.toString())
            val doc = fragment.getPrefsManager().getPhotoDocument(true)
            doc?.uri?.let { docUri ->
                val folderLabel = storageUtils.getFolderLabel(fragment.getAppContext(), docUri, "Photos")
                withContext(Dispatchers.Main) {
                    runTask<Unit>(LoadAppsTask(fragment, folderLabel, null))
                }
            }
        }
    }
}
