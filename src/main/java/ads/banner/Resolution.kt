package ads.banner

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The deferred interstitial load of [interstitialLoadCoroutine]: run once the lifecycle reached
 * STARTED, it starts the load coroutine again, which now finds the lifecycle started and loads.
 */
class Resolution(private val manager: AdBannerManager, private val kind: Int, private val adUnitId: String) : () -> Unit {
    override fun invoke() {
        manager.lifecycleOwner.lifecycleScope.launch { manager.interstitialLoadCoroutine(adUnitId) }
    }
}
