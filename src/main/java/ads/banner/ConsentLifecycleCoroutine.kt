/*
 * Runs the consent check once the owner's lifecycle is at least STARTED: immediately when already
 * on the main thread and started, otherwise by suspending in withStarted.
 */
package ads.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.withStarted
import kotlinx.coroutines.Dispatchers
import com.google.android.ump.ConsentInformation
import kotlin.coroutines.coroutineContext

internal suspend fun AdBannerManager.consentLifecycleCoroutine(form: ConsentInformation?) {
    val lifecycle = lifecycleOwner.lifecycle
    val state = Lifecycle.State.STARTED
    val dispatcher = Dispatchers.Main.immediate
    // False means the caller already runs on the main thread, so the state can be read directly.
    val dispatchNeeded = dispatcher.isDispatchNeeded(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.currentState
        if (current == Lifecycle.State.DESTROYED) {
            throw LifecycleDestroyedException()
        }
        if (current.compareTo(state) >= 0) {
            // form must be non-null on this immediate path.
            AdBannerManager.checkConsent(this, form!!)
            return
        }
    }
    lifecycle.withStarted { ConsentSetupAction(this, form, 0).invoke() }
}
