/*
 * Collects flow values in one of two modes chosen by kind: 0 maps banner load status to the
 * holder's view visibility, any other kind forwards values to owner as a downstream collector and
 * records failures in holder.
 */
package ads.banner

import ads.model.BannerHolder
import ads.model.BannerLoadState
import android.view.View
import app.util.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Общий сборщик потока: kind выбирает обработку очередного значения.
 */
class SwitchCollector(val owner: Any?, val kind: Int, val holder: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val currentStatus = value as BannerLoadState
                val manager = owner as AdBannerManager
                if (manager.debug) {
                    AppLogger.debug("currentBannerStatus $currentStatus")
                }
                val isLoaded = currentStatus == BannerLoadState.LOADED
                val bannerHolder = holder as BannerHolder
                // Only LOADED shows the banner; every other state hides it.
                bannerHolder.bannerAdView.visibility = if (isLoaded) View.VISIBLE else View.GONE
                if (isLoaded) {
                    // pauseAdViews is called only for LOADED, after the view is made visible.
                    AdBannerManager.pauseAdViews(manager, bannerHolder.bannerAdView)
                }
            }
            else -> {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (owner as FlowCollector<Any?>).emit(value)
                } catch (t: Throwable) {
                    // Запоминаем исключение для внешнего обработчика и пробрасываем дальше
                    @Suppress("UNCHECKED_CAST")
                    (holder as Ref.ObjectRef<Throwable>).element = t
                    // Rethrowing keeps the failure in the flow, while the Ref lets the caller
                    // inspect it afterwards.
                    throw t
                }
            }
        }
    }
}
