package ads.banner;

import androidx.lifecycle.k0_2;

import applog.AppLogger;
import com.google.android.gms.internal.ads.jc;
import fn.DismissCallback;
import launcher.CoroutineRunner;
import mobileads.FullScreenCallback;

/**
 * Fullscreen ad callbacks. Dismissal and show failure both drop the ad and call onFinished, so
 * onFinished runs exactly once per display on either path.
 */
public final class InterstitialAdListener extends FullScreenCallback {
    public InterstitialAdListener(
            final AdBannerManager owner,
            final DismissCallback onFinished) {
        this.owner = owner;
        this.onFinished = onFinished;
    }

    @Override
    public final void onAdClicked() {
        if (owner.debug) {
            AppLogger.Logger2.info("onAdClicked onAdClicked");
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.Logger2.info("Interstitial onAdDismissedFullScreenContent");
        }
        // Clearing the reference ensures a shown ad is never shown a second time.
        owner.bannerAd = null;
        onFinished.invoke();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final jc error) {
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.Logger2.info("Interstitial onAdFailedToShowFullScreenContent " + error);
        }
        owner.bannerAd = null;
        onFinished.invoke();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        final AdBannerManager owner = this.owner;
        // The show time is saved in a coroutine, so it lands after this callback returns.
        CoroutineRunner.launch(
                k0_2.f(owner.lifecycleOwner), null, new FullscreenTimeSaver(
                        owner, null),
                3);
        if (owner.debug) {
            AppLogger.Logger2.info("Interstitial onAdShowedFullScreenContent");
        }
    }

    public final DismissCallback onFinished;

    public final AdBannerManager owner;
}
