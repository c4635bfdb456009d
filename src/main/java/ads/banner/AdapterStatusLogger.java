package ads.banner;

import applog.AppLogger;
import com.google.android.gms.internal.ads.h1_2;
import initialization.AdapterState;
import initialization.InitStatus;
import lang.Checks;
import logging.Logger2;

import java.util.Map;
import java.util.Set;

/**
 * Receives the ads SDK initialization result. When debug is on, it logs each adapter's description
 * and latency.
 */
public final class AdapterStatusLogger {
    public AdapterStatusLogger(final AdBannerManager owner) {
        this.owner = owner;
    }

    public final void onInitializationComplete(final InitStatus status) {
        final AdBannerManager owner = this.owner;
        Checks.checkNotNullParameter(
                "this$0",
                owner);
        if (owner.debug) {
            final Map statusMap = status.getAdapterStatusMap();
            Checks.checkNotNullExpressionValue(
                    "getAdapterStatusMap(...)", statusMap);
            // The map comes back untyped, so keys are cast to String. A missing adapter state logs
            // null rather than throwing.
            for (final String str : (Set<String>) statusMap.keySet()) {
                final AdapterState adapterState = (AdapterState) statusMap.get(str);
                final Logger2 logger = AppLogger.Logger2;
                final StringBuilder message = h1_2.o(
                        "MobileAds Adapter name: ",
                        str,
                        ", Description: ",
                        adapterState != null ? adapterState.getDescription() : null,
                        ", Latency: ");
                message.append(adapterState != null ? adapterState.getLatency() : null);
                logger.debug(message.toString());
            }
            // Logged only in debug mode, after all adapters are listed.
            AppLogger.Logger2.debug("MobileAds ready");
        }
    }

    public final AdBannerManager owner;
}
