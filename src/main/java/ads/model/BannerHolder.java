package ads.model;

import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;

/**
 * The banner of one screen: its ad unit, the container it goes into, and the remote-config keys
 * that switch it on (primaryKey), off for returning users (secondaryKey) and pad the container.
 * The ads code reads some values under a second name (host, bannerAdView, options, liveData,
 * enabledKey); those fields hold the same values.
 */
public final class BannerHolder {
    public final String adUnitId;
    public final FrameLayout container;
    /** In portrait, half of the loads may use the fixed standard size instead of the adaptive one. */
    public final boolean allowRandomSize;
    /** Remote boolean that must be true for the banner to show; null places no restriction. */
    public final String primaryKey;
    /** Remote boolean that, when true, hides the banner from users who are not new. */
    public final String secondaryKey;
    /** Remote longs: container top and bottom padding in dp. */
    public final String topPaddingKey;
    public final String bottomPaddingKey;
    /** Kept when the user bought the limited (fewer-ads) option. */
    public final boolean reusable;
    /** True hides the banner; null counts as shown. */
    public final LiveData<Boolean> adsHidden;
    /** Identity of the banner session: a session is rebuilt when it changes. */
    public final String key;

    public final String host;
    public final FrameLayout bannerAdView;
    public final boolean options;
    public final LiveData<Boolean> liveData;
    public final String enabledKey;

    public BannerHolder(String adUnitId, FrameLayout container, boolean allowRandomSize, String enabledKey, String secondaryKey, String topPaddingKey, String bottomPaddingKey, boolean reusable, LiveData<Boolean> adsHidden) {
        this.adUnitId = adUnitId;
        this.container = container;
        this.allowRandomSize = allowRandomSize;
        this.primaryKey = enabledKey;
        this.secondaryKey = secondaryKey;
        this.topPaddingKey = topPaddingKey;
        this.bottomPaddingKey = bottomPaddingKey;
        this.reusable = reusable;
        this.adsHidden = adsHidden;
        this.key = adUnitId;
        this.host = adUnitId;
        this.bannerAdView = container;
        this.options = allowRandomSize;
        this.liveData = adsHidden;
        this.enabledKey = enabledKey;
    }
}
