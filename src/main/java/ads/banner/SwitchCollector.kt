package ads.banner

import android.view.View
import banner.BannerHolder
import banner.BannerLoadState
import settings.LogKeys
import settings.ParcelOptions

/**
 * Общий сборщик потока: kind выбирает обработку очередного значения.
 */
class SwitchCollector(val owner: Any?, val kind: Int, val holder: Any?) : u6.h_2<Any?> {

    override suspend fun a(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: the banner is shown only when the status is LOADED and hidden for every
                // other state.
                val currentStatus = value as BannerLoadState
                val manager = owner as AdBannerManager
                if (manager.debug) {
                    C6.a_2.a.b("currentBannerStatus $currentStatus")
                }
                val isLoaded = currentStatus == BannerLoadState.LOADED
                val bannerHolder = holder as BannerHolder
                bannerHolder.bannerAdView.visibility = if (isLoaded) View.VISIBLE else View.GONE
                if (isLoaded) {
                    // Pausing runs only after a banner becomes visible.
                    AdBannerManager.pauseAdViews(manager, bannerHolder.bannerAdView)
                }
            }
            1 -> {
                val prefs = value as k0.b_2
                // Kind 1: the logLpx value is read as a nullable String; a stored value of another
                // type fails the cast.
                val options = ParcelOptions(prefs.b(LogKeys.logLpx) as String?)
                (owner as u6.h_2<Any?>).a(options)
            }
            2 -> {
                (owner as e1.e_2).c(holder as i1.p_2, value as e1.c_2)
            }
            else -> {
                // Any other kind passes the value straight to the owner collector.
                try {
                    (owner as u6.h_2<Any?>).a(value)
                } catch (t: Throwable) {
                    // Запоминаем исключение для внешнего обработчика и пробрасываем дальше
                    (holder as i6.n_2).w = t
                    // The throwable is recorded on holder before rethrowing, so the caller can
                    // inspect it after the collection fails.
                    throw t
                }
            }
        }
    }
}
