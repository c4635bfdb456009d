/*
 * Flashes the camera view's overlay with translucent white for 50 ms, then removes the background.
 * It implements a suspend function type, so an instance can be passed directly as a coroutine
 * block. The extra constructor takes and ignores a continuation.
 */
package app.recorder.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.databinding.recording.PlayerControlsBinding
import com.quadelix.droiddashcam.ui.rec.RecActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FlashEffectCoroutine(
    private val activity: RecActivity
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers launch (RecActionLambda's default branch); the continuation is unused. */
    constructor(activity: RecActivity, continuation: Any?) : this(activity)

    /**
     * The scope is not used; the work is the same as calling run directly.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // cameraView is read before and again after the delay, because it can change or become
        // null while suspended; any null step is skipped.
        val binding: PlayerControlsBinding? = activity.cameraView
        val overlay: android.view.View?
        if (binding != null) {
            overlay = binding.overlay
        } else {
            overlay = null
        }
        if (overlay != null) {
            // An alpha of 150 out of 255 gives white at about 59 percent opacity.
            overlay.setBackground(ColorDrawable(Color.argb(150, 255, 255, 255)))
        }
        delay(50)
        val bindingAfter: PlayerControlsBinding? = activity.cameraView
        val overlayAfter: android.view.View?
        if (bindingAfter != null) {
            overlayAfter = bindingAfter.overlay
        } else {
            overlayAfter = null
        }
        if (overlayAfter != null) {
            // Setting a null background clears the flash.
            overlayAfter.setBackground(null)
        }
    }
}
