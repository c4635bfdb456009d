/*
 * Logs, when the owning AdBannerManager has debug set, one line per mediation adapter in the
 * Mobile Ads initialization status, giving its name, description and latency, then a ready
 * message; with debug clear it does nothing.
 */
package ads.banner;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppLogger;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;
import java.util.Set;

public final class AdapterStatusLogger implements OnInitializationCompleteListener {
    public AdapterStatusLogger(final AdBannerManager owner) {
        this.owner = owner;
    }

    public final void onInitializationComplete(final InitializationStatus status) {
        final AdBannerManager owner = this.owner;
        Intrinsics.checkNotNullParameter(
                owner,
                "this$0");
        if (owner.debug) {
            final Map statusMap = status.getAdapterStatusMap();
            Intrinsics.checkNotNullExpressionValue(
                    statusMap, "getAdapterStatusMap(...)");
            // Iterates the map's keys and looks each one up again; an adapter whose status is null
            // is logged with the text null for both description and latency.
            for (final String str : (Set<String>) statusMap.keySet()) {
                final AdapterStatus adapterState = (AdapterStatus) statusMap.get(str);
                final AppLogger logger = AppLogger.INSTANCE;
                final StringBuilder message = new StringBuilder("MobileAds Adapter name: ")
                        .append(str)
                        .append(", Description: ")
                        .append(adapterState != null ? adapterState.getDescription() : null)
                        .append(", Latency: ");
                message.append(adapterState != null ? adapterState.getLatency() : null);
                logger.debug(message.toString());
            }
            AppLogger.debug("MobileAds ready");
        }
    }

    /**
     * The manager whose debug flag gates all logging here.
     */
    public final AdBannerManager owner;
}
