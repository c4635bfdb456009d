/*
 * Opens a GPX file beside a clip and writes its header. An open file is closed first; then, under
 * the mutex, the name is derived, the child file is created and opened through the content
 * resolver, and the stream is stored in output. The gpx, trk and trkseg opening tags are written,
 * plus a first point when a location is given. Errors are logged and swallowed.
 */
package app.location

import android.location.Location
import app.util.AppLogger
import app.camera.util.ClipItem
import com.quadelix.droiddashcam.R
import kotlinx.coroutines.sync.withLock
import java.io.OutputStream

suspend fun GpxWriter.startRecording(
    baseName: ClipItem,
    outputFolder: ClipItem?,
    location: Location?,
) {
    runCatching {
        // The mutex is not reentrant, so a still open file is closed before taking it
        if (output != null) {
            GpxWriter.closeFile(this)
        }
        mutex.withLock {
            // replace swaps every occurrence of the extension text, not just the suffix; for
            // example, clip.mp4 with extension mp4 becomes clip.gpx.
            val fileName = baseName.name.replace(baseName.extension, "gpx")
            // A missing folder or failed creation returns from startRecording with output still
            // null, so later writePoint calls write nothing.
            val file = outputFolder?.createChildFile(context, fileName, "text/*", "") ?: return
            val os: OutputStream? = context.contentResolver.openOutputStream(file.uri)
            os ?: return
            output = os
            os.write(
"""<gpx version="1.1" creator="${context.getString(R.string.app_name)} - https://play.google.com/store/apps/details?id=${context.packageName}" xmlns="http://www.topografix.com/GPX/1/1">
    <trk>
        <trkseg>""".toByteArray()
            )
            if (location != null)  {
                os.write(GpxWriter.formatPoint(this, location, System.currentTimeMillis()))
            }
            os.flush()
        }
    }.onFailure { e ->
        AppLogger.error(e, "GpxWriter startRec error")
        e.printStackTrace()
    }
}
