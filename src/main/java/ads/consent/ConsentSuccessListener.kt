package ads.consent

import ads.banner.AdBannerManager
import ads.banner.consentLifecycleCoroutine
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import kotlinx.coroutines.launch

/** The consent-info update succeeded: once the screen is STARTED, the consent form check runs. */
class ConsentSuccessListener(private val manager: AdBannerManager, private val kind: Int, private val info: ConsentInformation) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        manager.lifecycleOwner.lifecycleScope.launch { manager.consentLifecycleCoroutine(info) }
    }
}
