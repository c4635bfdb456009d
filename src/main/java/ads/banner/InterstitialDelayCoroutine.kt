/*
 * Waits 30 seconds, then, with the lifecycle at least STARTED, requests a consent update unless
 * BannerState.sInitialized is already set; the deferred path hands over to ActionFunction kind 1.
 */
package ads.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.withStarted
import kotlinx.coroutines.Dispatchers
import app.overlay.ActionFunction
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal suspend fun AdBannerManager.interstitialDelayCoroutine() {
    val millis = (
        30.seconds
    ).inWholeMilliseconds
    // delay is cancellable, so cancelling during the wait skips everything below.
    delay(millis)
    val lifecycle = lifecycleOwner.lifecycle
    val state = Lifecycle.State.STARTED
    val dispatcher = Dispatchers.Main.immediate
    val dispatchNeeded = dispatcher.isDispatchNeeded(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.currentState
        if (current == Lifecycle.State.DESTROYED) {
            throw LifecycleDestroyedException()
        }
        // compareTo >= 0 accepts both STARTED and RESUMED.
        if (current.compareTo(state) >= 0) {
            if (!BannerState.sInitialized.get()) {
                requestConsentUpdate()
            }
            return
        }
    }
    // Suspends until started, or throws LifecycleDestroyedException if destroyed first.
    lifecycle.withStarted { ActionFunction(this, 1).invoke() }
}
