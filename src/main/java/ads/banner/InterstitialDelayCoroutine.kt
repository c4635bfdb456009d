package ads.banner

import androidx.lifecycle.B_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.t_2
import app.overlay.ActionFunction
import kotlin.coroutines.coroutineContext

internal suspend fun AdBannerManager.interstitialDelayCoroutine() {
    val millis = q6.a_2.c(
        l0_2.x(30, q6.c_2.SECONDS)
    )
    // Waits 30 seconds before any lifecycle check.
    r6.x_2.g(millis)
    val lifecycle = lifecycleOwner.s()
    val state = t_2.STARTED
    val dispatcher = w6.o_2.a.B
    val dispatchNeeded = dispatcher.s(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.d
        if (current == t_2.DESTROYED) {
            throw B_2(null)
        }
        if (current.compareTo(state) >= 0) {
            // A consent update is requested only when ads have not yet been initialised.
            if (!BannerState.sInitialized.get()) {
                requestConsentUpdate()
            }
            return
        }
    }
    // If not yet STARTED, the same action is deferred until it is.
    k0_2.k(lifecycle, state, dispatchNeeded, dispatcher, ActionFunction(this, 1))
}
