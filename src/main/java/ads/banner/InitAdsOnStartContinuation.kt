package ads.banner

import androidx.lifecycle.withStarted
import com.google.android.gms.internal.consent_sdk.zzj

/**
 * Defers ad setup until the owner's lifecycle reaches STARTED, using consent information that was
 * already obtained.
 */
class InitAdsOnStartContinuation(
    private val manager: AdBannerManager,
    private val consentInfo: zzj
) {
    suspend fun invokeSuspend() {
        // Runs right away when the lifecycle is already started, otherwise waits for it
        manager.lifecycleOwner.lifecycle.withStarted {
            // Runs with the lifecycle at least STARTED.
            AdBannerManager.initAdsSafely(manager, manager.context, consentInfo)
        }
    }
}
