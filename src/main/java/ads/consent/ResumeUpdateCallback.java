/*
 * Works as a one-argument Kotlin function that receives the update info from a Play update check
 * and, only when an update the app itself started is still in progress, restarts that update's
 * flow with immediate-update options. The flow's result is delivered to the launcher held here.
 * Any failure is printed rather than thrown.
 */
package ads.consent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * On resume: an immediate update that was started before (developer-triggered update in progress)
 * is brought back to the front.
 */
public final class ResumeUpdateCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AdController owner;
    public final int kind;
    public final ActivityResultLauncher<IntentSenderRequest> launcher;

    public ResumeUpdateCallback(AdController owner, int kind, ActivityResultLauncher<IntentSenderRequest> launcher) {
        // Arity 1: the single parameter of invoke.
        super(1);
        this.owner = owner;
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public Unit invoke(Object obj) {
        // The cast sits outside the try, so an argument of another type throws to the caller.
        AppUpdateInfo info = (AppUpdateInfo) obj;
        try {
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Whatever consentHandler.getValue() yields is cast to AppUpdateManager.
                AppUpdateManager manager = (AppUpdateManager) owner.consentHandler.getValue();
                manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
