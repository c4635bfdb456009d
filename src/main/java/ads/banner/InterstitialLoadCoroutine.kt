/*
 * Decides whether enough hours have passed since the last fullscreen ad and, if so, starts loading
 * an interstitial; the check runs only with the lifecycle at least STARTED, either right away on
 * the main thread or later through Resolution kind 0.
 */
package ads.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.withStarted
import kotlinx.coroutines.Dispatchers
import app.util.AppLogger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Date
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.random.Random
import kotlin.random.nextLong

internal suspend fun AdBannerManager.interstitialLoadCoroutine(adUnitId: String) {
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
        if (current.compareTo(state) >= 0) {
            // Whole hours, truncated, of the gap in either direction: shown 5 h 59 min ago gives
            // 5.
            val hoursAgo = TimeUnit.MILLISECONDS.toHours(
                abs(Date().getTime() - prefs.getLastFullscreenTime().time)
            )
            val range = LongRange(
                remoteConfig.remoteConfig.getLong("fullscreen_ad_timeout_hour_min"),
                remoteConfig.remoteConfig.getLong("fullscreen_ad_timeout_hour_max")
            )
            // A fresh threshold is drawn from the inclusive remote-config range on every call; a
            // minimum above the maximum makes nextLong throw, rethrown as NoSuchElementException.
            val minHours = try {
                Random.Default.nextLong(range)
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
            if (debug) AppLogger.debug("loadInterstitial adLastHoursAgoShown: $hoursAgo, adMinHoursToPassToShow: $minHours")
            // Example: last shown 5 hours ago with range 3..6 loads if the draw is 3, 4 or 5, but
            // not 6.
            if (hoursAgo >= minHours) {
                adsRequested = true
                InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), InterstitialLoadCallback(this))
            }
            return
        }
    }
    lifecycle.withStarted { Resolution(this, 0, adUnitId).invoke() }
}
