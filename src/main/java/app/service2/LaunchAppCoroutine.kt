/*
 * One second after starting, opens the configured app's launch activity, if there is one, while
 * the user is present and a recording is active. On Android 10 and later without overlay
 * permission, it shows a long message naming the package instead.
 */
package app.service2

import android.os.Build
import android.provider.Settings
import app.camera.util.StorageUtils
import app.recording.RecordingController
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.service.RecorderService
import kotlinx.coroutines.delay

internal class LaunchAppCoroutine(
    private val service: RecorderService
) {
    suspend fun run() {
        delay(1000L)
        val packageName = service.getSettings().getLaunchAppPackage()
        // An empty package name skips everything; all three checks must hold.
        if (packageName.isNotEmpty() && StorageUtils.isUserPresent(service) && RecordingController.isRecordingActive(false)) {
            // From Android 10, starting an activity from the background requires an exemption, and
            // overlay permission is one; without it, only the message is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(service)) {
                StorageUtils.showLongMessage(
                    service,
                    service.getString(R.string.app_find_needs_overlay_permission, packageName, service.getString(R.string.com_autosecretary_app))
                )
            } else {
                try {
                    // getLaunchIntentForPackage returns null for a missing package or one with no
                    // launcher entry, and then nothing starts.
                    service.packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
                        service.startActivity(launchIntent)
                    }
                } catch (err: Throwable) {
                    // Failures from startActivity are logged and not rethrown.
                    try { err.printStackTrace() } catch (printErr: Throwable) { printErr.printStackTrace() }
                }
            }
        }
    }
}
