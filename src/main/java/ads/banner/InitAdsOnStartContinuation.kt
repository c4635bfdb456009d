package ads.banner

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.ump.ConsentInformation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Defers ad setup until the owner's lifecycle reaches STARTED, using consent information that was
 * already obtained.
 */
class InitAdsOnStartContinuation(
    private val manager: AdBannerManager,
    private val consentInfo: ConsentInformation
) {
    /** Runs [invokeSuspend] in the owner's lifecycle scope, so it is tied to that lifecycle owner. */
    fun launch(): Job = manager.lifecycleOwner.lifecycleScope.launch { invokeSuspend() }

    suspend fun invokeSuspend() {
        // Runs right away when the lifecycle is already started, otherwise waits for it
        manager.lifecycleOwner.lifecycle.withStarted {
            // Runs with the lifecycle at least STARTED.
            AdBannerManager.initAdsSafely(manager, manager.context, consentInfo)
        }
    }
}
