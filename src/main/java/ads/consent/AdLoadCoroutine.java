/*
 * Coroutine body that runs one ad-load pass for an AdController. It starts the app icon coroutine
 * on the lifecycle scope when an ad layout exists, then passes the remote config state to the
 * controller's default-state callback. For the single mapped ads type it builds a BillingManager
 * from remote config values. When first consent is skipped and a launcher exists, it compares this
 * app's version code and Android level with the update window in remote config. If both fall
 * inside the window, it asks for update info, and UpdateCheckCallback handles the answer on the
 * main thread.
 */
package ads.consent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.lifecycle.LifecycleOwnerKt;

import ads.model.AdsType;

import app.lifecycle.jobs.BillingManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Executor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Holds the controller, the loaded config state and the ads type so that create can copy them into
 * a fresh instance.
 */
public final class AdLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdController owner;
    public final RemoteConfigLoader state;
    public final AdsType type;

    public AdLoadCoroutine(AdController owner, RemoteConfigLoader adsState, AdsType adsType, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.state = adsState;
        this.type = adsType;
    }

    /**
     * Builds a new instance bound to the given continuation and ignores the scope argument, since
     * the body only uses the captured fields.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AdLoadCoroutine(this.owner, this.state, this.type, completion);
    }

    /**
     * Runs the body at once and returns the unit value. invokeSuspend has no suspension point, so
     * the body always finishes within this call.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        AdLoadCoroutine adLoadCoroutine = (AdLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit actionResult = Unit.INSTANCE;
        adLoadCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the value it resumes with carries a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        AdController adController = this.owner;
        FrameLayout frameLayout = adController.adLayout;
        // The icon coroutine is launched and not awaited. It runs later on the lifecycle scope, so
        // the steps below do not wait for the icon view.
        if (frameLayout != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(adController.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppIconCoroutine(adController, frameLayout, null));
        }
        Function1 stateCallback = adController.defaultState;
        RemoteConfigLoader adsState = this.state;
        stateCallback.invoke(adsState);
        // The ads type ordinal goes through TypeSwitchMap. Only ordinal 0 maps to case 1, and any
        // other ordinal reads 0 and throws NoWhenBranchMatchedException.
        switch (TypeSwitchMap.$EnumSwitchMapping$0[this.type.ordinal()]) {
            case 1:
                // The long is narrowed to int, so a config value outside the int range wraps
                // around instead of being clamped.
                int minPrice = (int) adsState.config.getLong("min_price_for_free_ads");
                MultiCaseCallback multiCaseCallback = new MultiCaseCallback(adController, 0);
                // The same BillingManager instance is stored in both the billing and
                // interstitialState fields, so either reference reaches one object.
                adController.billing = adController.interstitialState = new BillingManager(adController.context, adController.lifecycleOwner, adsState, minPrice, adController.isLimitedAds, multiCaseCallback);
                if (adController.skipFirstConsent) {
                    ActivityResultLauncher<IntentSenderRequest> launcher = adController.listener;
                    if (launcher != null) {
                        long newCode = adsState.config.getLong("app_update_version");
                        FirebaseRemoteConfig config = adsState.config;
                        long versionMin = config.getLong("app_version_min_for_new_update");
                        long versionMax = config.getLong("app_version_max_for_new_update");
                        long androidMin = config.getLong("app_android_min_for_new_update");
                        long androidMax = config.getLong("app_android_max_for_new_update");
                        Context context = adController.context;
                        Intrinsics.checkNotNullParameter(context, "context");
                        long appVersionCode;
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                            String packageName = context.getPackageName();
                            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                            // API 28 added the long version code. Older devices only have the int
                            // versionCode, which widens to long here.
                            if (Build.VERSION.SDK_INT >= 28) {
                                appVersionCode = info.getLongVersionCode();
                            } else {
                                appVersionCode = info.versionCode;
                            }
                            if (adController.isLimitedAds) {
                                app.util.AppLogger.debug("getAppVersionCode " + appVersionCode);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // unknown version: no update is offered
                            e.printStackTrace();
                            appVersionCode = Long.MAX_VALUE;
                        }
                        // All bounds are inclusive. For example, with newCode 120, app code 100
                        // and a window of 90 to 110, the check passes. An app code of 115 is above
                        // the maximum of 110, so nothing is requested.
                        if (newCode > appVersionCode && versionMin <= appVersionCode && appVersionCode <= versionMax) {
                            long j7 = Build.VERSION.SDK_INT;
                            // The device SDK level must also sit inside the inclusive Android
                            // window from remote config.
                            if (androidMin <= j7 && j7 <= androidMax && launcher != null) {
                                try {
                                    // Any exception while getting the update manager or attaching
                                    // listeners is printed and swallowed, so the load pass still
                                    // returns normally.
                                    Task task = ((AppUpdateManager) adController.consentHandler.getValue()).getAppUpdateInfo();
                                    UpdateCheckCallback updateCheckCallback = new UpdateCheckCallback(adController, newCode, appVersionCode, launcher);
                                    FunctionConsumer consumer = new FunctionConsumer(updateCheckCallback, 1);
                                    // Throws NullPointerException here if the task is null, before
                                    // any listener is attached.
                                    task.getClass();
                                    Executor executor = TaskExecutors.MAIN_THREAD;
                                    // The listener runs on the main-thread executor, and
                                    // FunctionConsumer kind 1 forwards the AppUpdateInfo unchanged
                                    // to UpdateCheckCallback.
                                    task.addOnSuccessListener(executor, consumer);
                                    task.addOnFailureListener(executor, new TaskFailureHandler(1));
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
