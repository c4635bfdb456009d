/*
 * After a two-second delay, asks the activity's location tracker, if present, to schedule a
 * refresh.
 */
package app.recorder.ui

import com.quadelix.droiddashcam.ui.rec.RecActivity
import kotlinx.coroutines.delay

internal class DelayedCallbackCoroutine(
    private val activity: RecActivity
) {
    suspend fun run() {
        delay(2000)
        activity.locationTracker?.scheduleRefresh()
    }
}
