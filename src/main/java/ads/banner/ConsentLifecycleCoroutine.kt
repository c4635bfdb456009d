package ads.banner

import androidx.lifecycle.B_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.t_2
import com.google.android.gms.internal.consent_sdk.zzj
import kotlin.coroutines.coroutineContext

internal suspend fun AdBannerManager.consentLifecycleCoroutine(form: zzj?) {
    val lifecycle = lifecycleOwner.s()
    val state = t_2.STARTED
    val dispatcher = w6.o_2.a.B
    val dispatchNeeded = dispatcher.s(coroutineContext)
    // Если переключение не нужно и жизненный цикл уже STARTED, выполняем сразу
    if (!dispatchNeeded) {
        val current = lifecycle.d
        if (current == t_2.DESTROYED) {
            // A destroyed lifecycle aborts with an exception rather than waiting for STARTED.
            throw B_2(null)
        }
        if (current.compareTo(state) >= 0) {
            // form must be non-null here; null throws NullPointerException.
            AdBannerManager.checkConsent(this, form!!)
            return
        }
    }
    // Otherwise the consent check is deferred until the lifecycle reaches STARTED.
    k0_2.k(lifecycle, state, dispatchNeeded, dispatcher, ConsentSetupAction(this, form, 0))
}
