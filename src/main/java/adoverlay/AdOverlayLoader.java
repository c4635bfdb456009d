/*
 * Opens assets and hands coded results to a callback on an executor, or collects ad request,
 * overlay, targeting and config objects so that j can build an AdOverlayInfoParcel and pass it to
 * OverlayLauncher.open. Every field is untyped and cast back at each use, and the cast depends on
 * the method. executor is an Executor in postToCallback but a VersionInfo in j. source is a
 * LoadCallback in openAssetStream but a PendingResult in j. The first constructor fills the fields
 * used for assets and callbacks, and the second fills the fields j reads.
 */
package adoverlay;

import adutil.AdLog;
import adutil.VersionInfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Ao;
import com.google.android.gms.internal.ads.L9;
import com.google.android.gms.internal.ads.Rj;
import com.google.android.gms.internal.ads.Tj;
import com.google.android.gms.internal.ads.Us;
import com.google.android.gms.internal.ads.Xf;
import com.google.android.gms.internal.ads.Xs;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.dt;
import com.google.android.gms.internal.ads.if_;
import com.google.android.gms.internal.ads.qf;
import com.google.android.gms.internal.ads.qo;
import com.google.android.gms.internal.ads.ui;

import futures.PendingResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

import launch.OverlayLauncher;

import overlay.AdsRuntime;
import overlay.OverlayOptions;

import targeting.TargetingInfo;

// Built either for reading assets (first constructor) or for opening an app open ad overlay (second constructor).
public final class AdOverlayLoader implements Tj {
    /**
     * Under the first constructor this holds the API-level key bytes; under the second it holds
     * the Us request that j reads its flags, orientation, url and sdk strings from.
     */
    public final Object adRequest;
    public final Object executor;
    public final Object source;
    public final Object config;
    public final Object adInfo;
    /**
     * Only when this is true does j take option values from config; otherwise j uses fixed
     * defaults.
     */
    public boolean enabled;
    /**
     * Set only by the second constructor; j calls c1(true) on it and also passes it into the
     * parcel.
     */
    public Object overlay;
    /**
     * Passed into the parcel only when the request's i0 flag is set; otherwise null is passed.
     */
    public Object nativeAd;

    public AdOverlayLoader(AssetManager manager, Executor executor, LoadCallback source,
                           String config, File requestInfo) {
        this.enabled = false;
        this.executor = executor;
        this.source = source;
        this.config = config;
        this.adInfo = requestInfo;

        // Selects the AdKeyTable entry by API level
        int api = Build.VERSION.SDK_INT;
        byte[] adKey = null;

        // Levels outside 24 to 34, such as 23 or 35, match no case and leave adRequest null.
        // Neighbouring levels share an entry: level 29, for example, falls into the 28 to 30 case.
        if (api >= 24 && api <= 34) {
            switch (api) {
                case 24:
                case 25: adKey = AdKeyTable.KEY_API24_25; break;
                case 26: adKey = AdKeyTable.KEY_API26; break;
                case 27: adKey = AdKeyTable.KEY_API27; break;
                case 28:
                case 29:
                case 30: adKey = AdKeyTable.KEY_API28_30; break;
                case 31:
                case 32:
                case 33:
                case 34: adKey = AdKeyTable.KEY_API31_34; break;
            }
        }

        this.adRequest = adKey;
    }

    /**
     * Returns an input stream for the specified asset.
     *
     * @param assets The AssetManager used to open the asset.
     * @param assetName The path to the asset.
     * @return An input stream for the asset, or null if it can't be found; a compressed
     *         asset is reported to the callback first.
     * @throws IOException If there is an I/O error when opening the asset.
     */
    public FileInputStream openAssetStream(AssetManager assets, String assetName)
            throws IOException {
        FileInputStream stream = null;
        try {
            // openFd works only on assets stored uncompressed in the APK. Any
            // FileNotFoundException is swallowed and null is returned, and other IOExceptions
            // propagate to the caller.
            stream = assets.openFd(assetName).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // Only a message mentioning compression reports to the callback; a plain missing asset
            // returns null silently.
            if (message != null && message.contains("compressed")) {
                ((LoadCallback) this.source).onCompressionError();
            }
        }
        return stream;
    }

    /**
     * Calls the callback's onResult method on the executor.
     *
     * @param code The return code.
     * @param content The value passed along with the code.
     */
    public void postToCallback(int code, Serializable content) {
        // Wraps this loader, the code and the content in a ToastTask and queues it on the executor
        // from the first constructor. The call returns without waiting for the task to run.
        ToastTask r = new ToastTask(this, code, content);
        ((Executor) this.executor).execute(r);
    }

    @Override
    public void j(boolean bl, Context context, ui ui2) {
        Xf xf = (Xf) qo.Z((PendingResult) this.source);
        ((if_) this.overlay).c1(true);
        L9 l9 = (L9) this.config;
        boolean bl3 = this.enabled;
        // With enabled false, the three option values default to true, false and 0.0f. With
        // enabled set, they come from config's c(true), its b flag (read under config's own lock)
        // and a().
        boolean bl2 = bl3 ? l9.c(true) : true;
        boolean bl4;
        if (bl3) {
            synchronized (l9) {
                bl4 = l9.b;
            }
        } else {
            bl4 = false;
        }
        float f = bl3 ? l9.a() : 0.0f;
        Us parcel = (Us) this.adRequest;
        boolean bl5 = parcel.O;
        // Only the third, fourth and fifth options vary here; the second is always true and the
        // last always false.
        OverlayOptions options = new OverlayOptions(bl2, true, bl4, f, bl, bl5, false);
        if (ui2 != null) {
            // Runs before the overlay is opened, and only when a ui object was supplied.
            ui2.b();
        }
        OverlayLauncher launcher = AdsRuntime.INSTANCE.launcher;
        Rj rj = (Rj) xf.l0.zzb();
        int orientation = parcel.Q;
        dt info = (dt) this.adInfo;
        // -1 in the request means "derive from targeting"; any other request value is used as it
        // is.
        if (orientation == -1) {
            TargetingInfo targeting = info.j;
            if (targeting != null) {
                int requested = targeting.orientation;
                // Targeting orientation 1 becomes 7 and 2 becomes 6. Any other value, or missing
                // targeting, logs an error and keeps the request's -1.
                if (requested == 1) {
                    orientation = 7;
                } else if (requested == 2) {
                    orientation = 6;
                } else {
                    AdLog.error("Error setting app open orientation; no targeting orientation available.");
                    orientation = parcel.Q;
                }
            } else {
                AdLog.error("Error setting app open orientation; no targeting orientation available.");
                orientation = parcel.Q;
            }
        }
        String url = parcel.B;
        Xs sdkInfo = parcel.s;
        String sdkB = sdkInfo.b;
        Ao ao = parcel.i0 ? (Ao) this.nativeAd : null;
        String infoF = info.f;
        if_ ifVar = (if_) this.overlay;
        VersionInfo versionInfo = (VersionInfo) this.executor;
        String sdkA = sdkInfo.a;
        // The assembled parcel and the flag true are passed straight to OverlayLauncher.open,
        // using the caller's context.
        OverlayLauncher.open(context, new AdOverlayInfoParcel(rj, ifVar, orientation, versionInfo, url, options, sdkB, sdkA, infoF, ui2, ao), true);
    }

    /**
     * Stores each argument as given, with nothing derived; these are the types j casts its fields
     * back to.
     */
    public AdOverlayLoader(VersionInfo executor, be source, Us adRequest, qf overlay, dt adInfo,
                           boolean enabled, L9 config, Ao nativeAd) {
        this.executor = executor;
        this.source = source;
        this.adRequest = adRequest;
        this.overlay = overlay;
        this.adInfo = adInfo;
        this.enabled = enabled;
        this.config = config;
        this.nativeAd = nativeAd;
    }
}
