/*
 * Runs the clock-label loop only while the activity is at least STARTED. repeatOnLifecycle cancels
 * the loop on stop, restarts it on the next start, and suspends until the lifecycle is destroyed.
 * The same TimeUpdateCoroutine instance is reused on each restart.
 */
package app.recorder.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadelix.droiddashcam.ui.rec.RecActivity
import java.text.SimpleDateFormat

internal class LifecycleObserveCoroutine(
    private val activity: RecActivity,
    private val format: SimpleDateFormat
) {
    suspend fun run() {
        val timeUpdate = TimeUpdateCoroutine(activity, format)
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            timeUpdate.run()
        }
    }
}
