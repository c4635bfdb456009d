package app.recording

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.VibrationEffect
import androidx.annotation.RequiresApi
import app.camera.util.NotificationDelegateHelper
import android.os.ParcelFileDescriptor
import androidx.core.net.toFile
import app.camera.util.ClipItem
import app.camera.util.StorageUtils
import java.io.File

/**
 * The storage, battery and message helpers of app/camera/util/StorageUtils under the names
 * RecordingController uses.
 */
internal object AppUtils {
    fun showWarning(context: Context, msgId: Int) = StorageUtils.showShortToast(context, msgId)

    fun showToast(context: Context, msgId: Int) = StorageUtils.showLongToast(context, msgId)

    fun showMessage(context: Context, msg: String) = StorageUtils.showLongMessage(context, msg)

    fun isStorageWritable(context: Context, folder: ClipItem?) = StorageUtils.canWriteToFolder(context, folder)

    /** True with external power or a charging battery (or no battery). */
    fun isCharging(batteryIntent: Intent) = StorageUtils.isCharging(batteryIntent)

    fun batteryLevel(batteryIntent: Intent) = StorageUtils.getBatteryLevel(batteryIntent)

    fun updateWidget(context: Context, widget: Class<*>) = StorageUtils.updateWidgets(context, widget)

    fun formatSize(context: Context, bytes: Long) = StorageUtils.formatSize(context, bytes)

    fun formatDuration(milliseconds: Long) = StorageUtils.formatDuration(milliseconds)

    fun freeSpace(context: Context, file: File?, uri: Uri?, pfd: ParcelFileDescriptor?) =
        StorageUtils.getFreeSpace(context, file, uri, pfd)

    fun listFiles(context: Context, folderUri: Uri?) = StorageUtils.listFolderEntries(context, folderUri)

    /** File behind a storage uri, for the free-space check (a tree uri gives its volume root). */
    fun fileFromUri(context: Context, uri: Uri): File? {
        return try {
            if (uri.scheme == "file") uri.toFile() else StorageUtils.getStorageRoot(context, uri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}

// The ClipItem members under the names RecordingController uses.
internal fun ClipItem.exists(context: Context) = exists2(context)

internal fun ClipItem.delete(context: Context, withGpx: Boolean) = deleteFile(context, withGpx)

internal fun ClipItem.folderSize(context: Context, phone: Boolean) = computeSize(context, phone)

internal fun ClipItem.createFile(context: Context, baseName: String, mimeType: String, extension: String): ClipItem? =
    createChildFile(context, baseName, mimeType, extension)

internal fun ClipItem.extension(): String = getExtension()

internal val ClipItem.size: Long get() = length

/** The child folder name of this folder, created when missing. */
internal fun ClipItem.childDir(context: Context, name: String): ClipItem? =
    findChild(context, name) ?: StorageUtils.createFolder(context, uri, name)

/** App-op check of the microphone (RecordingController's name for it). */
internal object AppOpsHelper {
    fun checkRecordAudio(appOps: AppOpsManager, uid: Int, packageName: String): Int =
        NotificationDelegateHelper.checkRecordAudioOp(appOps, uid, packageName)
}

/** MediaRecorder privacy flag of the audio (API 30). */
@RequiresApi(30)
internal object RecorderPrivacy {
    fun markPrivate(recorder: MediaRecorder) = recorder.setPrivacySensitive(true)

    fun markShared(recorder: MediaRecorder) = recorder.setPrivacySensitive(false)
}

/** The vibration of a recording start/stop (API 26). */
@RequiresApi(26)
internal object VibrationEffects {
    fun oneShot(): VibrationEffect = VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE)
}
