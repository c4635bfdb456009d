/*
 * Starts ad initialization through AdBannerManager.initAdsSafely once the lifecycle is at least
 * STARTED, taking the same immediate-or-suspend route as the consent check but with
 * ConsentSetupAction kind 1 when deferred.
 */
package ads.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.withStarted
import kotlinx.coroutines.Dispatchers
import com.google.android.ump.ConsentInformation
import kotlin.coroutines.coroutineContext

internal suspend fun AdBannerManager.consentShowCoroutine(form: ConsentInformation?) {
    val lifecycle = lifecycleOwner.lifecycle
    val state = Lifecycle.State.STARTED
    val dispatcher = Dispatchers.Main.immediate
    val dispatchNeeded = dispatcher.isDispatchNeeded(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.currentState
        if (current == Lifecycle.State.DESTROYED) {
            // A destroyed lifecycle fails here just as withStarted would, so both paths end in the
            // same exception type.
            throw LifecycleDestroyedException()
        }
        if (current.compareTo(state) >= 0) {
            AdBannerManager.initAdsSafely(this, context, form!!)
            return
        }
    }
    lifecycle.withStarted { ConsentSetupAction(this, form, 1).invoke() }
}
