package ads.banner;

import applog.AppLogger;
import interstitial.FullscreenAd;
import interstitial.LoadCallbackBase;
import mobileads.LoadError;

/**
 * Load callback for interstitials. Both outcomes clear adsRequested, so a new request may follow.
 */
public final class InterstitialLoadCallback extends LoadCallbackBase {
    public InterstitialLoadCallback(final AdBannerManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(final Object obj) {
        final FullscreenAd ad = (FullscreenAd) obj;
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.Logger2.info("Interstitial onAdLoaded");
        }
        // The loaded ad is stored for later display. A failed load leaves any earlier ad in place.
        owner.bannerAd = ad;
        owner.adsRequested = false;
    }

    @Override
    public final void onAdFailedToLoad(final LoadError error) {
        final AdBannerManager owner = this.owner;
        owner.adsRequested = false;
        if (owner.debug) {
            AppLogger.Logger2.info("Interstitial onAdFailedToLoad " + error);
        }
    }

    public final AdBannerManager owner;
}
