package app.recorder.ui

import com.quadelix.droiddashcam.ui.rec.RecActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Handed to the recording screen's scope by RecInitCoroutine once the zoom is restored: when the
 * screen is started it asks for the capture permissions (camera, microphone, location).
 */
internal class ConsentJob(private val activity: RecActivity) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers build; the continuation is unused. */
    constructor(activity: RecActivity, continuation: Any?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        activity.requestCapturePermissions()
    }
}
