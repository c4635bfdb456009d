/*
 * Holds the state for writing one GPX track at a time: an output stream, the Mutex guarding it, a
 * UTC time formatter and a write interval read from preferences. startRecording opens the file and
 * writes the header, writePoint appends points and closeFile writes the closing tags and closes
 * the stream, each while holding the mutex. formatPoint builds the XML for one point from this
 * writer's formatter.
 */
package app.location

import android.content.Context
import android.location.Location
import app.recording.model.AppPreferences
import app.util.AppLogger
import androidx.lifecycle.LifecycleCoroutineScope
import com.quadelix.droiddashcam.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GpxWriter(
    app: App,
    prefs: AppPreferences,
    scope: LifecycleCoroutineScope,
) {
    val context: Context = app
    val scope: CoroutineScope = scope
    /**
     * Formats in UTC, so the literal Z suffix matches the time zone.
     */
    val timeFormat = SimpleDateFormat("y-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    var pendingJob: Job? = null
    /**
     * Read once at construction, so a later change to the preference does not affect this writer.
     */
    val intervalMillis: Long = prefs.gpxIntervalPref.getValue(prefs, AppPreferences.propertyDescriptors[75]).toLong()
    /**
     * Starts 999999 ms in the past, and closeFile resets it the same way.
     */
    var lastWriteMillis = System.currentTimeMillis() - 999999
    var output: OutputStream? = null
    val mutex = Mutex()

    companion object {
        @JvmStatic
        suspend fun closeFile(writer: GpxWriter) {
            try {
                writer.mutex.withLock {
                    writer.lastWriteMillis = System.currentTimeMillis() - 999999
                    val os = writer.output ?: return
                    // use closes the stream even if writing the closing tags throws; output is
                    // nulled first, so later writes find no open file.
                    os.use {
                        AppLogger.debug("GpxWriter closeFile")
                        writer.output = null
                        os.write(
                            """
        </trkseg>
    </trk>
</gpx>""".toByteArray()
                        )
                        os.flush()
                    }
                }
            } catch (e: Throwable) {
                AppLogger.error(e, "GpxWriter closeFile")
                e.printStackTrace()
            }
        }

        fun formatPoint(writer: GpxWriter, location: Location, nowTime: Long): ByteArray {
            AppLogger.debug("GpxWriter getNewPoint $location")
            // Coordinates are written as Double text, and the ele line appears only when the
            // location has an altitude.
            return """
            <trkpt lat="${location.latitude}" lon="${location.longitude}">
                <time>${writer.timeFormat.format(Date(nowTime))}</time>
${if (location.hasAltitude()) "                <ele>${location.altitude}</ele>\n" else ""}            </trkpt>""".toByteArray()
        }
    }
}
