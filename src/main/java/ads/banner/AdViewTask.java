package ads.banner;

import com.google.android.gms.ads.AdView;

/**
 * Runnable that passes its view to AdBannerManager.applyRequestConfig (loads the banner). Both branches act the same, so
 * the mode does not change behaviour.
 */
public final class AdViewTask implements Runnable {
    public final int mode;
    public final AdView adView;
    public final AdBannerManager owner;

    public AdViewTask(
            final AdBannerManager adBannerManager,
            final AdView adView,
            final int value) {
        this.mode = value;
        this.owner = adBannerManager;
        this.adView = adView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AdBannerManager.applyRequestConfig(this.adView);
                return;
            }
            default: {
                AdBannerManager.applyRequestConfig(this.adView);
                return;
            }
        }
    }
}
