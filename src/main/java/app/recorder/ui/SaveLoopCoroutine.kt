/*
 * Polls every 30 seconds for the free space on the recording storage and reports it when the
 * formatted text changes. On each pass where condition() is false, it resolves the (File, Uri)
 * target from the record document if needed, measures free space and formats it. onFileSaved
 * receives the text only when it differs from owner's current value. The loop has no exit and
 * stops only when its coroutine is cancelled at the delay.
 */
package app.recorder.ui

import android.net.Uri
import androidx.lifecycle.LiveData
import app.camera.util.StorageUtils
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal class SaveLoopCoroutine(
    private val condition: () -> Boolean,
    private val store: RecordingFileStore,
    private val owner: LiveData<String?>,
    private val onFileSaved: (String?) -> Unit
) {

    suspend fun run() {
        while (true) {
            // A true condition skips the measurement, but the 30-second wait still runs.
            if (!condition()) {
                val currentTarget = store.target
                // The target is looked up again on every pass until it exists with at least one
                // non-null side.
                if (currentTarget == null || (currentTarget.first == null && currentTarget.second == null)) {
                    val document = store.prefs.getRecordDocument(true)
                    if (document != null) {
                        val uri = document.uri
                        store.target = Pair(StorageUtils.fileFromUri(store.appContext(), uri), uri)
                    }
                }
                store.target?.let { target ->
                    val file = target.first as File?
                    val uri = target.second as Uri?
                    val freeSpace: Long = StorageUtils.getFreeSpace(store.appContext(), file, uri, null)
                    // A result of -1 is skipped, so the last reported text stays.
                    if (freeSpace != -1L) {
                        val formatBytes: String? = StorageUtils.formatBytes(store.appContext(), freeSpace)
                        // Equal strings, such as "12 GB" twice, cause no callback.
                        if (formatBytes != owner.value) {
                            onFileSaved(formatBytes)
                        }
                    }
                }
            }
            delay(30.seconds)
        }
    }
}
