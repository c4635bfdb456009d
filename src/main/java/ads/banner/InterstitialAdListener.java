/*
 * Reacts to an interstitial's fullscreen lifecycle for an AdBannerManager. When the ad is
 * dismissed or fails to show, it clears the owner's bannerAd and calls onFinished, so the caller
 * resumes on both paths. When the ad is shown, it launches FullscreenTimeSaver in the lifecycle
 * scope of the owner's lifecycleOwner to store the show time. Clicks are only logged.
 */
package ads.banner;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class InterstitialAdListener extends FullScreenContentCallback {
    public InterstitialAdListener(
            final AdBannerManager owner,
            final Function0 onFinished) {
        this.owner = owner;
        this.onFinished = onFinished;
    }

    @Override
    public final void onAdClicked() {
        if (owner.debug) {
            AppLogger.info("onAdClicked onAdClicked");
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.info("Interstitial onAdDismissedFullScreenContent");
        }
        // Clearing before onFinished means the callback already sees no stored ad.
        owner.bannerAd = null;
        onFinished.invoke();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError error) {
        final AdBannerManager owner = this.owner;
        if (owner.debug) {
            AppLogger.info("Interstitial onAdFailedToShowFullScreenContent " + error);
        }
        owner.bannerAd = null;
        onFinished.invoke();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        final AdBannerManager owner = this.owner;
        // The coroutine is tied to the lifecycle scope, so it is cancelled if that lifecycle is
        // destroyed before it runs; onFinished is not called on this path.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(owner.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FullscreenTimeSaver(
                        owner, null));
        if (owner.debug) {
            AppLogger.info("Interstitial onAdShowedFullScreenContent");
        }
    }

    public final Function0 onFinished;

    public final AdBannerManager owner;
}
