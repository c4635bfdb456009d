/*
 * Runs once. When the record folder exists and is writable, it looks up the "Temporary" child
 * entry and computes its size with calculateSize. It then passes that size, together with
 * prefs.getVideoSpace(), to the recorder controller's storage text.
 */
package app.recorder.ui

import app.camera.util.StorageUtils
import app.recording.model.AppPreferences
import com.quadelix.droiddashcam.ui.rec.RecActivity

internal class TempFileCoroutine(
    private val activity: RecActivity
) {

    suspend fun run() {
        try {
            val prefs: AppPreferences = activity.prefs
            val document = prefs.getRecordDocument(true)
            if (document != null && StorageUtils.canWriteToFolder(activity.applicationContext, document)) {
                val tempFolder = StorageUtils.findChildEntry(activity.applicationContext, document.uri, "Temporary")
                // -1 marks "no value": it stays when the folder is absent and skips the update
                // below.
                var freeSpaceForTemporary = -1L
                if (tempFolder != null) {
                    // A -1 from calculateSize is treated the same as a missing folder.
                    freeSpaceForTemporary = tempFolder.calculateSize(activity, false)
                }
                if (freeSpaceForTemporary != -1L) {
                    activity.recorderController?.updateStorageText(
                        activity.applicationContext,
                        freeSpaceForTemporary,
                        activity.prefs.getVideoSpace()
                    )
                }
            }
        } catch (err: Throwable) {
            // Any failure along the way is logged, and the storage text is left unchanged.
            err.printStackTrace()
        }
    }
}
