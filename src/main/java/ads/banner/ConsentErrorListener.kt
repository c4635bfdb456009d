package ads.banner

import androidx.lifecycle.lifecycleScope
import app.util.AppLogger
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.launch

/**
 * The consent-info update failed: the error is logged (debug), ads start anyway if the stored
 * consent already allows requesting them, and the update is tried again after 30 s while ads are
 * still not initialised.
 */
class ConsentErrorListener(private val manager: AdBannerManager, private val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        if (manager.debug) {
            AppLogger.info("userConsentSDK error requestConsentInfoUpdate ${error.errorCode} ${error.message}")
        }
        val info = UserMessagingPlatform.getConsentInformation(manager.context)
        manager.lifecycleOwner.lifecycleScope.launch { manager.consentShowCoroutine(info) }
        manager.lifecycleOwner.lifecycleScope.launch { manager.interstitialDelayCoroutine() }
    }
}
