/*
 * Receives the result of an interstitial load: on success it stores the ad in the owner's
 * bannerAd, and on either outcome it clears adsRequested.
 */
package ads.banner;

import app.util.AppLogger;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public InterstitialLoadCallback(final AdBannerManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(final InterstitialAd obj) {
        final InterstitialAd ad = (InterstitialAd) obj;
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.info("Interstitial onAdLoaded");
        }
        // Overwrites any ad already stored.
        owner.bannerAd = ad;
        owner.adsRequested = false;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        final AdBannerManager owner = this.owner;
        // A failed load leaves any previously stored bannerAd untouched.
        owner.adsRequested = false;
        if (owner.debug) {
            AppLogger.info("Interstitial onAdFailedToLoad " + error);
        }
    }

    public final AdBannerManager owner;
}
