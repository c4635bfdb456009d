/*
 * Abstract base that holds a banner's shared state: the load-status flow, the debug flag, the
 * banner holder and the ad unit id, plus a static companion and a static initialization flag
 * shared by every instance.
 */
package ads.banner;

import kotlin.jvm.internal.Intrinsics;

import ads.model.BannerHolder;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BannerState {
    public static final BannerStateCompanion Companion = new BannerStateCompanion();
    /**
     * Starts false and is one object for all subclasses and instances.
     */
    public static final AtomicBoolean sInitialized = new AtomicBoolean(false);

    public final BannerHolder bannerView;
    /** The name AdController and AdBannerManager use for bannerView. */
    public final BannerHolder bannerHolder;
    public final MutableStateFlow status;
    public final String adUnitId;
    public final boolean debug;

    public BannerState(
            final MutableStateFlow status,
            final boolean debug,
            final BannerHolder bannerView,
            final String adUnitId
    ) {
        // A null status flow throws here before any field is set.
        Intrinsics.checkNotNullParameter(status, "currentBannerStatus");
        this.status = status;
        this.debug = debug;
        this.bannerView = bannerView;
        this.bannerHolder = bannerView;
        this.adUnitId = adUnitId;
    }
}
