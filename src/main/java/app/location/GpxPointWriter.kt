/*
 * Appends one track point under the writer's mutex and flushes it. It writes nothing when no file
 * is open, and prints any failure instead of throwing.
 */
package app.location

import android.location.Location
import kotlinx.coroutines.sync.withLock

suspend fun GpxWriter.writePoint(location: Location, nowTime: Long) {
    runCatching {
        mutex.withLock {
            output?.apply {
                write(GpxWriter.formatPoint(this@writePoint, location, nowTime))
                flush()
            }
        }
    }.onFailure {
        it.printStackTrace()
    }
}
