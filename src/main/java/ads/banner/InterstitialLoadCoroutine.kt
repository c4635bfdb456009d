package ads.banner

import androidx.lifecycle.B_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.t_2
import java.util.Date
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

internal suspend fun AdBannerManager.interstitialLoadCoroutine(adUnitId: String) {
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
            // abs makes a last-shown date in the future count as elapsed time too.
            val hoursAgo = TimeUnit.MILLISECONDS.toHours(
                abs(Date().getTime() - adHistory.lastShownDate().time)
            )
            val range = m6.f_2(
                configRepository.remoteConfig.getLong("fullscreen_ad_timeout_hour_min"),
                configRepository.remoteConfig.getLong("fullscreen_ad_timeout_hour_max")
            )
            // The minimum gap is drawn from the remote-config range; an invalid range surfaces as
            // NoSuchElementException.
            val minHours = try {
                J3.b_2.w(k6.d_2.w, range)
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
            if (debug) C6.a_2.a.b("loadInterstitial adLastHoursAgoShown: $hoursAgo, adMinHoursToPassToShow: $minHours")
            // Example: last shown 5 hours ago and drawn minimum 4 means load; with minimum 6,
            // nothing is requested.
            if (hoursAgo >= minHours) {
                // The flag is set before the load call, so it is true even while the request is
                // pending.
                adsRequested = true
                q2.a_2.a(context, adUnitId, e2.d_2(A6.b_2(29)), AdLoaderCallback(this))
            }
            return
        }
    }
    // The load is deferred with the same ad unit until the lifecycle reaches STARTED.
    k0_2.k(lifecycle, state, dispatchNeeded, dispatcher, Resolution(this, 0, adUnitId))
}
