/*
 * Handles dismissal of the consent form: with debug set it logs any form error and the resulting
 * consent status, then always starts InitAdsOnStartContinuation with the same consent information.
 */
package ads.banner;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppLogger;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFormCallback implements ConsentForm.OnConsentFormDismissedListener {
    public ConsentFormCallback(final AdBannerManager owner, final ConsentInformation info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onConsentFormDismissed(final FormError error) {
        final AdBannerManager owner = this.owner;
        // The two null checks throw before any logging if the manager or the consent information
        // is missing.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        final ConsentInformation info = this.info;
        Intrinsics.checkNotNullParameter(
                info,
                "$info");
        final boolean debug = owner.debug;
        // A form error is only logged; it does not stop the continuation launched below, so ad
        // setup proceeds after both successful and failed forms.
        if (error != null && debug) {
            AppLogger.info("userConsentSDK error loadForm " + error.getErrorCode() + " " + error.getMessage());
        }
        if (debug) {
            AppLogger.debug("userConsentSDK loadAndShowConsentFormIfRequired Callback consentStatus: "
                    + info.getConsentStatus());
        }
        new InitAdsOnStartContinuation(
                        owner, info).launch();
    }

    public final ConsentInformation info;
    public final AdBannerManager owner;
}
