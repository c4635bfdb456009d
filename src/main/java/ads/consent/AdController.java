/*
 * Builds and tears down one ad session from remote config flags and the stored consent state. The
 * constructor resolves its optional arguments, restores whether the first consent was already
 * handled, and starts loading remote config. refreshAd filters the configured banner and
 * fullscreen unit against config flags, releases the session when either no longer matches, and
 * creates a new AdBannerManager when none is held. loadAd shows that session's interstitial or
 * runs its callback at once, and release clears the session field so the next refreshAd can
 * rebuild it.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import ads.model.AdStatus;
import ads.model.AdNetwork;
import ads.model.AdsType;
import ads.model.BannerHolder;
import ads.model.BannerLoadState;
import app.lifecycle.jobs.BillingBase;
import app.settings.DonationDialog;
import app.util.AppLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Decides from remote config which banner and fullscreen ads may be shown and owns the active ad session.
 */
public final class AdController {

    public static final AdControllerCompanion Companion = new AdControllerCompanion();

    public final boolean enabled;
    public final Context context;
    public final AppCompatActivity activity;
    public final LifecycleOwner lifecycleOwner;
    public final Function1 onComplete;
    public final AdNetwork adFormat;
    public final boolean showConsentFirst;
    public final boolean skipFirstConsent;
    public final ActivityResultLauncher<IntentSenderRequest> listener;
    public final BannerHolder config;
    public final String fullscreenKey;
    /**
     * Always the no-op callback; no constructor argument sets it.
     */
    public final Function1 defaultState;
    public final FrameLayout adLayout;
    /**
     * Fixed at false and passed as is to each session built by refreshAd, like isLimitedAds.
     */
    public final boolean isTestMode = false;
    public final List purchaseKeys;
    public final boolean isLimitedAds = false;
    /**
     * Taken from saved state at construction and handed to each new session; false when there is
     * no saved bundle.
     */
    public boolean firstConsentDone;
    /**
     * The live session, or null before the first refreshAd that builds one and after release.
     */
    public AdBannerManager session;
    public final ConsentPrefs consentPrefs;
    /**
     * Built on first access through ClientProvider with argument 0, not at construction.
     */
    public final Lazy consentHandler;
    /**
     * Starts at INITIAL and is the same flow instance given to every session, so observers keep
     * one source across session rebuilds.
     */
    public final MutableStateFlow stateHolder;
    public final RemoteConfigLoader remoteConfig;
    public BillingBase interstitialState;
    /** The name VideosActivity uses for interstitialState (set together). */
    public BillingBase billing;
    public AdStatus fullscreenState;

    /**
     * Each set bit in defaultsMask replaces one argument with a default: 0x2 forces enabled false,
     * 0x40 drops onComplete, 0x200 and 0x800 force showConsentFirst and skipFirstConsent false,
     * and 0x1000, 0x4000 and 0x20000 drop the launcher, fullscreen key and banner parent. For
     * example, a mask of 0x4002 gives a disabled controller with no fullscreen unit. The format is
     * ADMOB whatever the arguments.
     */
    public AdController(Bundle savedInstanceState, boolean enabled, Context context, AppCompatActivity activity, LifecycleOwner lifecycleOwner, Function1 onComplete, boolean showConsentFirst, boolean skipFirstConsent, ActivityResultLauncher<IntentSenderRequest> listener, BannerHolder config, String fullscreenKey, FrameLayout bannerParent, String[] keyArray, int defaultsMask) {
        AdNetwork format = AdNetwork.ADMOB;
        AdsType adSource = AdsType.Google;
        boolean skipFlag = (defaultsMask & 0x800) != 0 ? false : skipFirstConsent;
        Function1 fallback = NoOpCallback.INSTANCE;
        Function1 onCompleteOpt = (defaultsMask & 0x40) != 0 ? null : onComplete;
        boolean showFirst = (defaultsMask & 0x200) != 0 ? false : showConsentFirst;
        ActivityResultLauncher<IntentSenderRequest> listenerOpt = (defaultsMask & 0x1000) != 0 ? null : listener;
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
        this.consentHandler = LazyKt.lazy(provider);
        boolean restored = savedInstanceState != null ? savedInstanceState.getBoolean("DEMO_SDK.ARG_SKIP_FIRST_CONSENT") : false;
        this.firstConsentDone = restored;
        this.stateHolder = StateFlowKt.MutableStateFlow(BannerLoadState.INITIAL);
        // A fixed-size list backed by keyArray, so later writes to the array show through.
        this.purchaseKeys = Arrays.asList(keyArray);
        this.remoteConfig = new RemoteConfigLoader(context, false, new StatusCallback(this, 2, adSource));
        // The observer is added only when skipFirstConsent is in effect; a failure while adding it
        // is printed and construction still completes.
        if (skipFlag) {
            try {
                UpdateLifecycleObserver observer = new UpdateLifecycleObserver(this);
                lifecycleOwner.getLifecycle().addObserver(observer);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Shows the session's loaded interstitial with a listener that is given callback; with no
     * session or no loaded ad, callback runs right away, once, on the calling thread.
     */
    public final void loadAd(Function0 callback) {
        AdBannerManager banner = session;
        Object handled = null;
        if (banner != null) {
            InterstitialAd ad = banner.bannerAd;
            Object shown = kotlin.Unit.INSTANCE;
            if (ad != null) {
                InterstitialAdListener listener = new InterstitialAdListener(banner, callback);
                ad.setFullScreenContentCallback(listener);
                ad.show(banner.activity);
                handled = shown;
            }
            if (handled == null) {
                callback.invoke();
            }
            // Marking the session case as handled keeps the outer check from invoking callback a
            // second time.
            handled = shown;
        }
        if (handled == null) {
            callback.invoke();
        }
    }

    /**
     * Undoes a session in order: lifecycle observer, pending load job, shared state, then banner
     * views; with no session it does nothing.
     */
    public final void release() {
        AdBannerManager manager = session;
        if (manager != null) {
            AdListener observer = manager.lifecycleObserver;
            if (observer != null) {
                LifecycleOwner owner = manager.lifecycleOwner;
                owner.getLifecycle().removeObserver(observer);
                manager.lifecycleObserver = null;
            }
            Job job = manager.loadJob;
            if (job != null) {
                job.cancel(null);
                manager.loadJob = null;
            }
            BannerHolder holderObj = manager.bannerHolder;
            if (holderObj != null) {
                ((MutableStateFlow) manager.status).setValue(BannerLoadState.INITIAL);
                FrameLayout layout = holderObj.container;
                // Destroy and detach every ad view placed in the banner container.
                int index = 0;
                // Removing a child shifts the later ones down, so index stays put after a removal
                // and the view that moved into that slot is checked next.
                while (index < layout.getChildCount()) {
                    int next = index + 1;
                    View child = layout.getChildAt(index);
                    if (child == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    if (child instanceof AdView) {
                        ((AdView) child).destroy();
                        layout.removeView(child);
                        next = index;
                    }
                    index = next;
                }
                layout.setVisibility(8);
            }
            // Clearing the field lets the next refreshAd build a fresh session.
            session = null;
        }
    }

    /**
     * Works out which banner and fullscreen unit are allowed now, then keeps, replaces or creates
     * the session to match. limitedAd narrows both: the banner survives only if its holder is
     * reusable, the fullscreen unit only if fullscreen_ad_for_limited_purchase is true.
     */
    public final void refreshAd(boolean limitedAd) {
        RemoteConfigLoader loader = remoteConfig;
        // With ads_disabled true nothing changes, not even an existing session.
        if (loader.remoteConfig.getBoolean("ads_disabled")) {
            return;
        }
        FirebaseRemoteConfig remote = loader.remoteConfig;
        BannerHolder localHolder = this.config;
        if (localHolder != null) {
            check:
            {
                // A null key skips its test. For example, primaryKey true and secondaryKey true
                // keep the banner only when consentPrefs reports a new user; primaryKey false
                // drops it at once.
                if (!limitedAd || localHolder.reusable) {
                    boolean debug = loader.debug;
                    String key = localHolder.primaryKey;
                    if (key != null) {
                        boolean isActive = remote.getBoolean(key);
                        if (debug) {
                            AppLogger logger = AppLogger.INSTANCE;
                            FirebaseRemoteConfigValue configValue = remote.getValue(key);
                            logger.debug("remoteConfig " + key + " " + configValue.asString() + ", " + isActive);
                        }
                        if (!isActive) {
                            localHolder = null;
                            break check;
                        }
                    }
                    String secondaryKey = localHolder.secondaryKey;
                    if (secondaryKey != null) {
                        boolean isPremium = remote.getBoolean(secondaryKey);
                        if (debug) {
                            AppLogger logger = AppLogger.INSTANCE;
                            FirebaseRemoteConfigValue value = remote.getValue(secondaryKey);
                            logger.debug("remoteConfig " + secondaryKey + " " + value.asString() + ", " + isPremium);
                        }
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
            // Example: fullscreen_ad_enabled true, limitedAd true and
            // fullscreen_ad_for_limited_purchase false drop the unit.
            if (!remote.getBoolean("fullscreen_ad_enabled") || (limitedAd && !remote.getBoolean("fullscreen_ad_for_limited_purchase"))) {
                fullscreenUnit = null;
            }
        }
        BannerState existing = session;
        if (existing != null) {
            BannerHolder current = existing.bannerHolder;
            // Rebuilds when the banner key or fullscreen unit differs from what the session was
            // built with, including a change to or from null; two nulls count as equal.
            if (!Objects.equals(current != null ? current.key : null, localHolder != null ? localHolder.key : null) || !Objects.equals(existing.adUnitId, fullscreenUnit)) {
                release();
            }
        }
        if (session == null) {
            // A disabled controller builds a session only when a banner or fullscreen unit
            // survived and BannerState is initialized; an enabled one builds it even when both are
            // null.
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
                    boolean adsMuted = loader.remoteConfig.getBoolean("ads_muted");
                    Object companion = AdBannerManager.Companion;
                    ClientProvider provider = new ClientProvider(this, 1);
                    // The controller's shared flow, consent prefs and loader go to the new
                    // session, so its state stays visible through stateHolder.
                    session = new AdBannerManager(this.context, this.activity, this.lifecycleOwner, this.consentPrefs, loader, localHolder, this.stateHolder, fullscreenUnit, this.showConsentFirst, this.isTestMode, firstConsent, this.purchaseKeys, provider, adsMuted, this.isLimitedAds);
                    return;
                }
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    public final void showConsentDialog() {
        DonationDialog.Companion.getClass();
        // Shows a DonationDialog through the activity's support fragment manager.
        new DonationDialog().show(this.activity.getSupportFragmentManager(), "F5.i");
    }
}
