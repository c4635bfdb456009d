/*
 * After 2.5 seconds, increments a stored launch count. Once the count reaches 25, no review has
 * been requested and no recording is active, it marks the review as requested and starts the Play
 * in-app review flow.
 */
package app.recorder.ui

import app.recording.RecordingController
import com.google.android.play.core.review.ReviewManagerFactory
import com.quadelix.droiddashcam.ui.rec.RecActivity
import kotlinx.coroutines.delay

internal class ReviewPromptCoroutine(
    private val activity: RecActivity
) {

    suspend fun run() {
        delay(2500L)
        with(activity) {

            val launchPrefs = prefs
            // The count grows on every run, including after a review was requested.
            launchPrefs.launchCount++
            if (launchPrefs.launchCount >= 25L &&
                !prefs.reviewRequested &&
                !RecordingController.isRecordingActive(false)
            ) {
                // The flag is set before the request is made, so later runs never ask again, even
                // if the flow fails or is skipped.
                prefs.reviewRequested = true

                // With a null adManager the flow is not started, although the flag above is
                // already set.
                adManager?.apply {
                    try {
                        // The review manager is built from the application context when it exists,
                        // otherwise from adManager's own context.
                        val context = this.context
                        val reviewManager = ReviewManagerFactory.create(
                            context.applicationContext ?: context
                        )
                        val requestFlow = reviewManager.requestReviewFlow()
                        // The flow is launched only when the request task succeeds; a failed task
                        // is ignored.
                        requestFlow.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                reviewManager.launchReviewFlow(activity, task.result)
                            }
                        }
                    } catch (err: Throwable) {
                        // Only synchronous failures land here; errors inside the async task do
                        // not.
                        err.printStackTrace()
                    }
                }
            }
        }
    }
}
