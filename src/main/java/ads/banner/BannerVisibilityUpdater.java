/*
 * Reacts to a pair of values, a boolean flag and a BannerLoadState, by either creating the banner
 * view or showing, hiding, resuming or pausing the banner container held in a BannerHolder. Each
 * invoke builds a fresh instance carrying the two values and the caller's continuation, then runs
 * invokeSuspend at once, which never suspends and always returns Unit. The container's child count
 * decides between first creation and a visibility update.
 */
package ads.banner;

import android.widget.FrameLayout;

import ads.model.BannerHolder;
import ads.model.BannerLoadState;
import app.util.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BannerVisibilityUpdater extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean visible;
    public BannerLoadState status;
    public final BannerHolder bannerHolder;
    public final AdBannerManager owner;

    public BannerVisibilityUpdater(
            final AdBannerManager owner,
            final BannerHolder holder,
            final Continuation continuation) {
        super(3, continuation);
        this.owner = owner;
        this.bannerHolder = holder;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2, final Object obj3) {
        // The first argument must be a Boolean and the second a BannerLoadState; a null flag fails
        // on unboxing and a wrong type fails the cast.
        final boolean booleanValue = ((Boolean) obj).booleanValue();
        final BannerLoadState bannerState = (BannerLoadState) obj2;
        final Continuation continuation = (Continuation) obj3;
        // A new instance per call keeps the flag and state of each call apart; the receiver only
        // supplies owner and holder.
        final BannerVisibilityUpdater bannerVisibilityUpdater = new BannerVisibilityUpdater(
                owner, bannerHolder, continuation);
        bannerVisibilityUpdater.visible = booleanValue;
        bannerVisibilityUpdater.status = bannerState;
        return bannerVisibilityUpdater.invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        ResultKt.throwOnFailure(obj);
        final boolean visible = this.visible;
        final BannerLoadState status = this.status;
        final AdBannerManager owner = this.owner;
        final boolean debug = owner.debug;
        int visibility = 0;
        final BannerHolder bannerHolder = this.bannerHolder;
        if (debug) {
            final AppLogger logger = AppLogger.INSTANCE;
            final int childCount = bannerHolder.container.getChildCount();
            final StringBuilder sb = new StringBuilder("currentBannerStatus ");
            sb.append(visible);
            sb.append(" ");
            sb.append(status);
            sb.append(", banners count: ");
            sb.append(childCount);
            logger.debug(sb.toString());
        }

        // With the flag clear and no child yet in the container, the ad view is created through
        // initAdView and the state is ignored; for example false, LOADED, 0 children goes here,
        // while false, LOADED, 1 child goes to the else branch and shows the container.
        if (!visible && bannerHolder.container.getChildCount() == 0) {
            owner.initAdView(bannerHolder.container, bannerHolder.host, bannerHolder.options);
        } else {
            // The container is shown (visibility 0) only when the flag is clear and the banner is
            // LOADED; otherwise it is set to GONE (8). Shown views are resumed (pauseAdViews),
            // while a set flag pauses them (destroyAdViews). A clear flag with a non-loaded state hides the container and leaves
            // the views in place.
            final boolean z = !visible
                    && status == BannerLoadState.LOADED;
            bannerHolder.container.setVisibility(z ? visibility : 8);
            final FrameLayout bannerFrame = bannerHolder.container;
            if (z) {
                AdBannerManager.pauseAdViews(owner, bannerFrame);
            } else if (visible) {
                AdBannerManager.destroyAdViews(owner, bannerFrame);
            }
        }

        return Unit.INSTANCE;
    }
}
