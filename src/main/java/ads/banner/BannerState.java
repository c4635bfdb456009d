package ads.banner;

import lang.Checks;
import model.BannerHolder;
import state.MutableStatus;
import state.StatusHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base state for one banner slot. The status is required; the holder and ad unit id are stored as
 * given.
 */
public abstract class BannerState {
    public static final BannerStateCompanion Companion = new BannerStateCompanion();
    /**
     * Shared across all instances, so it can be set only once per process.
     */
    public static final AtomicBoolean sInitialized = new AtomicBoolean(false);

    public final BannerHolder bannerView;
    public final MutableStatus status;
    public final String adUnitId;
    public final boolean debug;

    public BannerState(
            final StatusHolder status,
            final boolean debug,
            final BannerHolder bannerView,
            final String adUnitId
    ) {
        Checks.checkNotNullParameter("currentBannerStatus", status);
        this.status = status;
        this.debug = debug;
        this.bannerView = bannerView;
        this.adUnitId = adUnitId;
    }
}
