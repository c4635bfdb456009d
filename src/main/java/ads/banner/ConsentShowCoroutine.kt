package ads.banner

import androidx.lifecycle.B_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.t_2
import com.google.android.gms.internal.consent_sdk.zzj
import kotlin.coroutines.coroutineContext

internal suspend fun AdBannerManager.consentShowCoroutine(form: zzj?) {
    val lifecycle = lifecycleOwner.s()
    val state = t_2.STARTED
    val dispatcher = w6.o_2.a.B
    val dispatchNeeded = dispatcher.s(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.d
        // A destroyed lifecycle ends the coroutine with an exception instead of waiting.
        if (current == t_2.DESTROYED) {
            throw B_2(null)
        }
        if (current.compareTo(state) >= 0) {
            // form must be non-null on this path; null throws NullPointerException.
            AdBannerManager.initAdsSafely(this, context, form!!)
            return
        }
    }
    // Otherwise ads initialisation waits until the lifecycle is at least STARTED.
    k0_2.k(lifecycle, state, dispatchNeeded, dispatcher, ConsentSetupAction(this, form, 1))
}
