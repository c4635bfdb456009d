package ads.consent;

import A1.J_2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.FrameLayout;

import androidx.lifecycle.k0_2;

import ads.model.AdsType;

import app.lifecycle.jobs.BillingManager;
import app.tasks.TaskFailureHandler;

import com.google.android.gms.internal.play_billing.B_2;

import j4.l0_2;

import r6.w_2;
import r6.x_2;

/**
 * Coroutine run once ads state is known: shows the promo banner, publishes state, sets up billing
 * and may start an in-app update check.
 */
public final class AdLoadCoroutine extends a6.h_2 implements h6.p_2 {
    public final AdController owner;
    public final AdsState state;
    public final AdsType type;

    public AdLoadCoroutine(AdController owner, AdsState adsState, AdsType adsType, Y5.d_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.state = adsState;
        this.type = adsType;
    }

    @Override
    public final Y5.d_2 c(Y5.d_2 completion, Object obj) {
        return new AdLoadCoroutine(this.owner, this.state, this.type, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        AdLoadCoroutine adLoadCoroutine = (AdLoadCoroutine) c((Y5.d_2) obj2, (w_2) obj);
        U5.h_2 actionResult = U5.h_2.a;
        adLoadCoroutine.l(actionResult);
        return actionResult;
    }

    @Override
    public final Object l(Object obj) {
        l0_2.w(obj);
        AdController adController = this.owner;
        FrameLayout frameLayout = adController.adLayout;
        // The banner needs a container; without one it is skipped.
        if (frameLayout != null) {
            x_2.p(k0_2.f(adController.lifecycleOwner), null, new AppIconCoroutine(adController, frameLayout, null), 3);
        }
        h6.l_2 stateCallback = adController.defaultState;
        AdsState adsState = this.state;
        stateCallback.i(adsState);
        // Only the first ads type is supported; any other type throws.
        switch (TypeSwitchMap.$EnumSwitchMapping$0[this.type.ordinal()]) {
            case 1:
                // The config value is narrowed to int, so values above the int range wrap.
                int minPrice = (int) adsState.config.c("min_price_for_free_ads");
                MultiCaseCallback multiCaseCallback = new MultiCaseCallback(adController, 0);
                adController.interstitialState = new BillingManager(adController.context, adController.lifecycleOwner, adsState, minPrice, adController.isLimitedAds, multiCaseCallback);
                // The update check only runs when this flag is set and a launcher exists.
                if (adController.skipFirstConsent) {
                    f.c_2 launcher = adController.listener;
                    if (launcher != null) {
                        long newCode = adsState.config.c("app_update_version");
                        K4.b_2 config = adsState.config;
                        long versionMin = config.c("app_version_min_for_new_update");
                        long versionMax = config.c("app_version_max_for_new_update");
                        long androidMin = config.c("app_android_min_for_new_update");
                        long androidMax = config.c("app_android_max_for_new_update");
                        Context context = adController.context;
                        i6.g_2.g("context", context);
                        long appVersionCode;
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            i6.g_2.f("getPackageManager(...)", packageManager);
                            String packageName = context.getPackageName();
                            i6.g_2.f("getPackageName(...)", packageName);
                            PackageInfo info = B_2.k(packageManager, packageName);
                            // The long version code exists from API 28; older devices use the int
                            // field.
                            if (Build.VERSION.SDK_INT >= 28) {
                                appVersionCode = info.getLongVersionCode();
                            } else {
                                appVersionCode = info.versionCode;
                            }
                            if (adController.isLimitedAds) {
                                C6.a_2.a.b("getAppVersionCode " + appVersionCode);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // unknown version: no update is offered
                            e.printStackTrace();
                            // The maximum value makes newCode > appVersionCode false, so no update
                            // is offered.
                            appVersionCode = Long.MAX_VALUE;
                        }
                        // Offers the update only if the remote version is newer and the installed
                        // one lies in the inclusive range, e.g. newCode 50, installed 40, range
                        // 30..45.
                        if (newCode > appVersionCode && versionMin <= appVersionCode && appVersionCode <= versionMax) {
                            long j7 = Build.VERSION.SDK_INT;
                            // The device API level must also lie in the inclusive configured
                            // range.
                            if (androidMin <= j7 && j7 <= androidMax && launcher != null) {
                                try {
                                    i3.n_2 task = ((J3.e_2) adController.consentHandler.a()).a();
                                    UpdateCheckCallback updateCheckCallback = new UpdateCheckCallback(adController, newCode, appVersionCode, launcher);
                                    FunctionConsumer consumer = new FunctionConsumer(updateCheckCallback, 1);
                                    task.getClass();
                                    N2.a_2 executor = i3.i_2.a;
                                    task.e(executor, consumer);
                                    // A failure handler is attached on the same executor so a
                                    // failed info request does not go unobserved.
                                    task.d(executor, new TaskFailureHandler(1));
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return U5.h_2.a;
            default:
                throw new J_2(0, 0);
        }
    }
}
