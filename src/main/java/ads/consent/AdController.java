package ads.consent;

import ads.banner.AdBannerManager;
import ads.banner.AdListener;
import ads.banner.BannerState;
import ads.banner.InterstitialAdListener;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.G_2;

import ads.model.AdFormat;
import ads.model.AdNetwork;
import ads.model.AdSource;
import ads.model.BannerHolder;
import ads.model.BannerLoadState;
import Threads.Logger2;
import app.lifecycle.jobs.BillingBase;
import app.settings.DonationDialog;
import callbacks.StatusCallback;
import logging.AppLogger;
import com.google.android.gms.internal.ads.na;

import java.util.List;
import java.util.Objects;

import l2.J_2;
import l2.s;

/**
 * Decides from remote config which banner and fullscreen ads may be shown and owns the active ad session.
 */
public final class AdController {

    public static final AdControllerCompanion Companion = new AdControllerCompanion();

    public final boolean enabled;
    public final Context context;
    public final i.i_2 activity;
    public final G_2 lifecycleOwner;
    public final h6.l_2 onComplete;
    public final AdNetwork adFormat;
    public final boolean showConsentFirst;
    public final boolean skipFirstConsent;
    public final f.c_2 listener;
    public final BannerHolder config;
    public final String fullscreenKey;
    public final h6.l_2 defaultState;
    public final FrameLayout adLayout;
    public final boolean isTestMode = false;
    public final List purchaseKeys;
    public final boolean isLimitedAds = false;
    public boolean firstConsentDone;
    public AdBannerManager session;
    public final ConsentPrefs consentPrefs;
    public final U5.f_2 consentHandler;
    public final u6.u_2 stateHolder;
    public final RemoteConfigLoader remoteConfig;
    public BillingBase interstitialState;
    public AdFormat fullscreenState;

    public AdController(Bundle savedInstanceState, boolean enabled, Context context, i.i_2 activity, G_2 lifecycleOwner, h6.l_2 onComplete, boolean showConsentFirst, boolean skipFirstConsent, f.d_2 listener, BannerHolder config, String fullscreenKey, FrameLayout bannerParent, String[] keyArray, int defaultsMask) {
        AdNetwork format = AdNetwork.ADMOB;
        AdSource adSource = AdSource.Google;
        // Each bit of defaultsMask marks a parameter the caller left out; a set bit swaps in the
        // default (false or null) regardless of the passed value.
        boolean skipFlag = (defaultsMask & 0x800) != 0 ? false : skipFirstConsent;
        h6.l_2 fallback = NoOpCallback.instance;
        h6.l_2 onCompleteOpt = (defaultsMask & 0x40) != 0 ? null : onComplete;
        boolean showFirst = (defaultsMask & 0x200) != 0 ? false : showConsentFirst;
        f.d_2 listenerOpt = (defaultsMask & 0x1000) != 0 ? null : listener;
        String fullscreenKeyOpt = (defaultsMask & 0x4000) != 0 ? null : fullscreenKey;
        FrameLayout bannerParentOpt = (defaultsMask & 0x20000) != 0 ? null : bannerParent;
        enabled = (defaultsMask & 2) != 0 ? false : enabled;
        this.enabled = enabled;
        this.context = context;
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.onComplete = onCompleteOpt;
        this.adFormat = format;
        this.showConsentFirst = showFirst;
        this.skipFirstConsent = skipFlag;
        this.listener = listenerOpt;
        this.config = config;
        this.fullscreenKey = fullscreenKeyOpt;
        this.defaultState = fallback;
        this.adLayout = bannerParentOpt;
        this.consentPrefs = new ConsentPrefs(context, false);
        ClientProvider provider = new ClientProvider(this, 0);
        this.consentHandler = new U5.f_2(provider);
        // The saved flag survives recreation so the first consent step is not repeated after a
        // configuration change; with no saved state it starts as false.
        boolean restored = savedInstanceState != null ? savedInstanceState.getBoolean("DEMO_SDK.ARG_SKIP_FIRST_CONSENT") : false;
        this.firstConsentDone = restored;
        this.stateHolder = new u6.u_2(BannerLoadState.INITIAL);
        this.purchaseKeys = V5.h_2.B(keyArray);
        this.remoteConfig = new RemoteConfigLoader(context, false, new StatusCallback(this, 2, adSource));
        // The lifecycle observer is only registered when skipping the first consent was requested;
        // a failure to register is logged and ignored so construction still succeeds.
        if (skipFlag) {
            try {
                UpdateLifecycleObserver observer = new UpdateLifecycleObserver(this);
                lifecycleOwner.s().a(observer);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Shows the loaded fullscreen ad if there is one; otherwise callback.b() runs at once, so the
     * caller always gets a completion path.
     */
    public final void loadAd(h6.a_2 callback) {
        AdBannerManager banner = session;
        U5.h_2 handled = null;
        if (banner != null) {
            q2.a_2 ad = banner.bannerAd;
            U5.h_2 shown = U5.h_2.a;
            if (ad != null) {
                InterstitialAdListener listener = new InterstitialAdListener(banner, callback);
                na internal = (na) ad;
                try {
                    // The RemoteException branch can never run; the catch only matters if the
                    // client call itself throws it.
                    if (false) {
                        throw new RemoteException();
                    } else {
                        J_2 client = internal.c;
                        if (client != null) {
                            client.R2(new s(listener));
                        }
                    }
                } catch (RemoteException e) {
                    p2.g_2.i("#007 Could not call remote method.", e);
                }
                ad.b(banner.activity);
                handled = shown;
            }
            // Reached with the session present but no ad loaded, so the callback fires here; the
            // outer check below then sees a non-null value and does not fire it twice.
            if (handled == null) {
                callback.b();
            }
            handled = shown;
        }
        if (handled == null) {
            callback.b();
        }
    }

    /**
     * Tears down the session in order: detach the lifecycle observer, cancel the load job, reset
     * state and clear the banner views, then drop the session.
     */
    public final void release() {
        AdBannerManager manager = session;
        if (manager != null) {
            AdListener observer = manager.lifecycleObserver;
            if (observer != null) {
                G_2 owner = manager.lifecycleOwner;
                owner.s().f(observer);
                manager.lifecycleObserver = null;
            }
            r6.f0_2 job = manager.loadJob;
            if (job != null) {
                job.b(null);
                manager.loadJob = null;
            }
            BannerHolder holderObj = manager.bannerHolder;
            if (holderObj != null) {
                ((u6.u_2) manager.state).f(BannerLoadState.INITIAL);
                FrameLayout layout = holderObj.container;
                // Destroy and detach every ad view placed in the banner container.
                int index = 0;
                // Removing a child shifts the later ones down while index still advances, so the
                // view right after a removed ad view is skipped in that pass.
                while (index < layout.getChildCount()) {
                    int next = index + 1;
                    View child = layout.getChildAt(index);
                    if (child == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    if (child instanceof e2.f_2) {
                        ((e2.f_2) child).a();
                        layout.removeView(child);
                    }
                    index = next;
                }
                // 8 is View.GONE, so the emptied container takes no layout space.
                layout.setVisibility(8);
            }
            session = null;
        }
    }

    /**
     * Recomputes which banner and fullscreen unit remote config allows, replaces the session when
     * either changed, and creates one when none exists. Nothing happens when "ads_disabled" is
     * true.
     */
    public final void refreshAd(boolean limitedAd) {
        RemoteConfigLoader loader = remoteConfig;
        if (loader.remoteConfig.b("ads_disabled")) {
            return;
        }
        K4.b_2 remote = loader.remoteConfig;
        BannerHolder localHolder = this.config;
        if (localHolder != null) {
            check:
            {
                // In limited mode a banner is kept only when its holder is marked reusable.
                if (!limitedAd || localHolder.reusable) {
                    boolean debug = loader.debug;
                    String key = localHolder.primaryKey;
                    if (key != null) {
                        boolean isActive = remote.b(key);
                        if (debug) {
                            Logger2 logger = AppLogger.log;
                            L4.q_2 configValue = B6.a_2.n(remote, key);
                            logger.debug("remoteConfig " + key + " " + configValue.x + ", " + isActive);
                        }
                        // A primary key that is false in remote config turns the banner off; a
                        // null key places no restriction.
                        if (!isActive) {
                            localHolder = null;
                            break check;
                        }
                    }
                    String secondaryKey = localHolder.secondaryKey;
                    if (secondaryKey != null) {
                        boolean isPremium = remote.b(secondaryKey);
                        if (debug) {
                            Logger2 logger = AppLogger.log;
                            L4.q_2 value = B6.a_2.n(remote, secondaryKey);
                            logger.debug("remoteConfig " + secondaryKey + " " + value.x + ", " + isPremium);
                        }
                        // A true secondary flag hides the banner only for users who are not new.
                        if (isPremium && !this.consentPrefs.isNewUser) {
                            localHolder = null;
                        }
                    }
                } else {
                    localHolder = null;
                }
            }
        }
        String fullscreenUnit = this.fullscreenKey;
        if (fullscreenUnit != null) {
            // Fullscreen ads need "fullscreen_ad_enabled", and in limited mode also
            // "fullscreen_ad_for_limited_purchase".
            if (!remote.b("fullscreen_ad_enabled") || (limitedAd && !remote.b("fullscreen_ad_for_limited_purchase"))) {
                fullscreenUnit = null;
            }
        }
        BannerState existing = session;
        if (existing != null) {
            BannerHolder current = existing.bannerHolder;
            // The session is rebuilt only when the banner key or the fullscreen unit differs from
            // the current one, so repeated calls with the same config keep the loaded ads.
            if (!Objects.equals(current != null ? current.key : null, localHolder != null ? localHolder.key : null) || !Objects.equals(existing.adUnitId, fullscreenUnit)) {
                release();
            }
        }
        if (session == null) {
            // When disabled, a session is still created only if something is allowed and the
            // banner SDK has already been initialized.
            if (!enabled) {
                if (localHolder == null && fullscreenUnit == null) {
                    return;
                }
                BannerState.Companion.getClass();
                if (!BannerState.sInitialized.get()) {
                    return;
                }
            }
            switch (adFormat) {
                case ADMOB: {
                    boolean firstConsent = firstConsentDone;
                    boolean adsMuted = loader.remoteConfig.b("ads_muted");
                    Object companion = AdBannerManager.Companion;
                    ClientProvider provider = new ClientProvider(this, 1);
                    session = new AdBannerManager(this.context, this.activity, this.lifecycleOwner, this.consentPrefs, loader, localHolder, this.stateHolder, fullscreenUnit, this.showConsentFirst, this.isTestMode, firstConsent, this.purchaseKeys, provider, adsMuted, this.isLimitedAds);
                    return;
                }
            }
            // Reached only for an ad format with no case above; ADMOB is the only one handled.
            throw new A1.J_2(0, 0);
        }
    }

    public final void showConsentDialog() {
        DonationDialog.Companion.getClass();
        new DonationDialog().o0(this.activity.z(), "F5.i");
    }
}
