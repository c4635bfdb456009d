package ads.banner;

import mobileads.BannerView;

/**
 * Runnable that passes its view to AdBannerManager.handleAdView. Both branches act the same, so
 * the mode does not change behaviour.
 */
public final class AdViewTask implements Runnable {
    public final int mode;
    public final BannerView adView;
    public final AdBannerManager owner;

    public AdViewTask(
            final AdBannerManager adBannerManager,
            final BannerView adView,
            final int value) {
        this.mode = value;
        this.owner = adBannerManager;
        this.adView = adView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AdBannerManager.handleAdView(this.adView);
                return;
            }
            default: {
                AdBannerManager.handleAdView(this.adView);
                return;
            }
        }
    }
}
