package ads.banner;

import androidx.lifecycle.k0_2;

import applog.AppLogger;
import com.google.android.gms.internal.ads.h1_2;
import com.google.android.gms.internal.consent_sdk.zzj;
import consent.ConsentError;
import consent.ConsentFormListener;
import lang.Checks;
import launcher.CoroutineRunner;
import logging.Logger2;

/**
 * Runs once the consent form has loaded or failed. Ad initialization starts in both cases; an
 * error is only logged.
 */
public final class ConsentFormCallback implements ConsentFormListener {
    public ConsentFormCallback(final AdBannerManager owner, final zzj info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onConsentFormLoaded(final ConsentError error) {
        final AdBannerManager owner = this.owner;
        Checks.checkNotNullParameter("this$0", owner);
        final zzj info = this.info;
        Checks.checkNotNullParameter(
                "$info",
                info);
        final boolean debug = owner.debug;
        if (error != null && debug) {
            AppLogger.Logger2.info("userConsentSDK error loadForm " + error.errorCode + " " + error.message);
        }
        if (debug) {
            final Logger2 logger = AppLogger.Logger2;
            logger.debug(h1_2.k(info.getConsentStatus(),
                    "userConsentSDK loadAndShowConsentFormIfRequired Callback consentStatus: "));
        }
        // Launched in the owner's lifecycle scope, so it is tied to that lifecycle owner.
        CoroutineRunner.launch(
                k0_2.f(owner.lifecycleOwner), null, new InitAdsOnStartContinuation(
                        owner, info, null),
                3);
    }

    public final zzj info;
    public final AdBannerManager owner;
}
