/*
 * Drives banner visibility from the manager's load status, optionally combined with the holder's
 * LiveData; collecting a StateFlow never completes, so this suspends until cancelled.
 */
package ads.banner

import ads.model.BannerHolder
import ads.model.BannerLoadState
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

@Suppress("UNCHECKED_CAST")
internal suspend fun AdBannerManager.bannerStateCoroutine(holder: BannerHolder) {
    val bannerStatus = status as MutableStateFlow<BannerLoadState>
    when (val liveData = holder.liveData) {
        // With no LiveData, each status goes to SwitchCollector kind 0.
        null -> bannerStatus.collect(SwitchCollector(this, 0, holder))
        else -> {
            // Объединяем данные holder'а со статусом баннера
            val sourceFlow = liveData.asFlow()
            val block1 = BannerVisibilityUpdater(this, holder, null) as suspend (Boolean, BannerLoadState) -> Unit
            // combine emits only after both sources have emitted at least once.
            combine(sourceFlow, bannerStatus, block1).collect()
        }
    }
}
