package ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import ads.model.BannerLoadState;
import app.util.AppLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import kotlinx.coroutines.flow.MutableStateFlow;
/* Mode 1: ads SDK internals (R8 merged them into this class; nothing of the app builds mode 1), left out of the build:
import com.google.android.gms.internal.ads.bn;
*/

/**
 * Listener used in two modes. Mode 0 drives an AdBannerManager banner; mode 1 forwards to bn. The
 * shared Object fields change meaning by mode: in mode 1, owner holds the name, context holds the
 * tag and layout holds the bn target.
 */
public final class BannerAdListener extends AdListener {
    public final int mode;
    public final Object layout;
    public final Object owner;
    public final AdView adView;
    public final Object context;

    public BannerAdListener(
            AdBannerManager owner,
            AdView adView,
            Context context, FrameLayout layout) {
        // Mode 0 fields: owner is the manager, context the Context and layout the FrameLayout. The
        // casts in the callbacks depend on this.
        this.mode = 0;
        this.owner = owner;
        this.adView = adView;
        this.context = context;
        this.layout = layout;
    }

/* Mode 1: ads SDK internals (R8 merged them into this class; nothing of the app builds mode 1), left out of the build:
    public BannerAdListener(bn target,
                            String name,
                            BannerView adView,
                            String tag) {
        // Mode 1 fields are stored in crossed slots; the casts in onAdFailedToLoad and onAdLoaded
        // read them back the same way.
        this.mode = 1;
        this.owner = name;
        this.adView = adView;
        this.context = tag;
        this.layout = target;
    }
*/

    @Override
    public void onAdClicked() {
        switch (mode) {
            default:
        }
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        switch (mode) {
            case 0: {
                final AdBannerManager owner2 = (AdBannerManager) owner;
                final boolean debug = owner2.debug;
                final AdView view = this.adView;
                if (debug) {
                    final AppLogger logger = AppLogger.INSTANCE;
                    final AdSize adSize = view.getAdSize();
                    final AdSize expected = AdSize.BANNER;
                    final ResponseInfo details = error.getResponseInfo();
                    // Response details may be absent, in which case the id and adapter error are
                    // logged as null.
                    final String responseId = details != null ? details.getResponseId() : null;
                    AdapterResponseInfo adapterInfo;
                    AdError adapterError;
                    if (details != null && (adapterInfo = details.getLoadedAdapterResponseInfo()) != null) {
                        adapterError = adapterInfo.getAdError();
                    } else {
                        adapterError = null;
                    }
                    logger.debug("Banner onAdFailedToLoad " + adSize + " vs " + expected + " " + responseId
                            + ", error: " + adapterError);
                }
                final BannerLoadState failed = BannerLoadState.FAILED;
                ((MutableStateFlow) owner2.status).setValue(failed);
                final AdSize adSize2 = view.getAdSize();
                final AdSize retrySize = AdSize.BANNER;
                // A retry only happens for that very fixed-size instance, which getAdSizeAdaptive
                // picks at random; an adaptive size never matches. The retry is adaptive.
                if (adSize2 == retrySize) {
                    BannerAdCreateCoroutineKt.bannerAdCreateCoroutine(
                                    owner2, (Context) this.context, this.adView, (FrameLayout) this.layout);
                    return;
                }
                return;
            }
            default: {
/* Mode 1: ads SDK internals (R8 merged them into this class; nothing of the app builds mode 1), left out of the build:
                String obj = bn.X3(error);
                ((bn) this.layout).Y3(obj, (String) this.context);
*/
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        final int mode = this.mode;
        if (mode == 0) {
            final AdBannerManager owner2 = (AdBannerManager) owner;
            final boolean debug = owner2.debug;
            final AdView view = this.adView;
            if (debug) {
                final AppLogger logger = AppLogger.INSTANCE;
                final AdSize adSize = view.getAdSize();
                final AdSize expected = AdSize.BANNER;
                final ResponseInfo responseInfo = view.getResponseInfo();
                final String responseId = responseInfo != null ? responseInfo.getResponseId() : null;
                logger.debug("Banner onAdLoaded " + adSize + " vs " + expected + " " + responseId);
            }
            ((MutableStateFlow) owner2.status).setValue(BannerLoadState.LOADED);
            return;
        }

/* Mode 1: ads SDK internals (R8 merged them into this class; nothing of the app builds mode 1), left out of the build:
        BannerView view = this.adView;

        String cause = (String) this.context;

        ((bn) this.layout).T3(
                view,
                (String) this.owner,
                cause
        );
*/
    }

    @Override
    public void onAdOpened() {
        switch (mode) {
            default:
        }
    }
}
