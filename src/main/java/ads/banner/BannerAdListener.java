package ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.A_2;
import androidx.lifecycle.k0_2;

import applog.AppLogger;
import com.google.android.gms.internal.ads.bn;
import com.google.android.gms.internal.ads.jc;
import lang.Checks;
import launcher.CoroutineRunner;
import logging.Logger2;
import mobileads.AdEventListener;
import mobileads.AdapterInfo;
import mobileads.BannerSize;
import mobileads.BannerView;
import mobileads.LoadError;
import mobileads.ResponseDetails;
import model.BannerLoadState;
import state.StatusHolder;

/**
 * Listener used in two modes. Mode 0 drives an AdBannerManager banner; mode 1 forwards to bn. The
 * shared Object fields change meaning by mode: in mode 1, owner holds the name, context holds the
 * tag and layout holds the bn target.
 */
public final class BannerAdListener extends AdEventListener {
    public final int mode;
    public final Object layout;
    public final Object owner;
    public final BannerView adView;
    public final Object context;

    public BannerAdListener(
            AdBannerManager owner,
            BannerView adView,
            Context context, FrameLayout layout) {
        // Mode 0 fields: owner is the manager, context the Context and layout the FrameLayout. The
        // casts in the callbacks depend on this.
        this.mode = 0;
        this.owner = owner;
        this.adView = adView;
        this.context = context;
        this.layout = layout;
    }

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

    @Override
    public void onAdClicked() {
        switch (mode) {
            default:
        }
    }

    @Override
    public final void onAdFailedToLoad(final LoadError error) {
        switch (mode) {
            case 0: {
                final AdBannerManager owner2 = (AdBannerManager) owner;
                final boolean debug = owner2.debug;
                final BannerView view = this.adView;
                if (debug) {
                    final Logger2 logger = AppLogger.Logger2;
                    final BannerSize adSize = view.getAdSize();
                    final BannerSize expected = BannerSize.EXPECTED;
                    final ResponseDetails details = error.responseDetails;
                    // Response details may be absent, in which case the id and adapter error are
                    // logged as null.
                    final String responseId = details != null ? details.getId() : null;
                    AdapterInfo adapterInfo;
                    jc adapterError;
                    if (details != null && (adapterInfo = details.adapterInfo) != null) {
                        adapterError = adapterInfo.error;
                    } else {
                        adapterError = null;
                    }
                    logger.debug("Banner onAdFailedToLoad " + adSize + " vs " + expected + " " + responseId
                            + ", error: " + adapterError);
                }
                final BannerLoadState failed = BannerLoadState.FAILED;
                ((StatusHolder) owner2.status).setValue(failed);
                final BannerSize adSize2 = view.getAdSize();
                final BannerSize retrySize = BannerSize.RETRY;
                // A retry only happens when the current size's label matches RETRY's. A null size
                // never matches a non-null label, so no retry is made.
                if (Checks.areEqual(adSize2 != null ? adSize2.label : null, retrySize.label)) {
                    final A_2 scope = k0_2.f(owner2.lifecycleOwner);
                    CoroutineRunner.launch(scope, null, new BannerAdCreateCoroutine(
                                    owner2, (Context) this.context, this.adView, (FrameLayout) this.layout, null),
                            3);
                    return;
                }
                return;
            }
            default: {
                String obj = bn.X3(error);
                ((bn) this.layout).Y3(obj, (String) this.context);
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
            final BannerView view = this.adView;
            if (debug) {
                final Logger2 logger = AppLogger.Logger2;
                final BannerSize adSize = view.getAdSize();
                final BannerSize expected = BannerSize.EXPECTED;
                final ResponseDetails responseInfo = view.getResponseInfo();
                final String responseId = responseInfo != null ? responseInfo.getId() : null;
                logger.debug("Banner onAdLoaded " + adSize + " vs " + expected + " " + responseId);
            }
            ((StatusHolder) owner2.status).setValue(BannerLoadState.LOADED);
            return;
        }

        BannerView view = this.adView;

        String cause = (String) this.context;

        ((bn) this.layout).T3(
                view,
                (String) this.owner,
                cause
        );
    }

    @Override
    public void onAdOpened() {
        switch (mode) {
            default:
        }
    }
}
