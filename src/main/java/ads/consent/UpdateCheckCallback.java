/*
 * Handles the AppUpdateInfo result that AdLoadCoroutine requests. It starts an immediate update
 * flow through the controller's update manager and the stored launcher only when an update is
 * available and the immediate type is allowed. The version codes it holds are used only in the log
 * line, which is written when isLimitedAds is true. Any exception is printed and the call still
 * returns the unit value.
 */
package ads.consent;

import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

public final class UpdateCheckCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long currentCode;
    public final ActivityResultLauncher<IntentSenderRequest> launcher;
    public final long newCode;
    public final AdController owner;

    public UpdateCheckCallback(AdController owner, long j7, long j8, ActivityResultLauncher<IntentSenderRequest> launcher) {
        super(1);
        this.owner = owner;
        this.newCode = j7;
        this.currentCode = j8;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke(Object obj) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        AdController adController = this.owner;
        try {
            int i7 = updateInfo.updateAvailability();
            boolean immediateAllowed = false;
            boolean updateAvailable;
            // 2 is the Play Core value for an available update. Any other availability, such as an
            // update already in progress, leaves updateAvailable false.
            if (i7 == 2) {
                updateAvailable = true;
            } else {
                updateAvailable = false;
            }
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                immediateAllowed = true;
            }
            if (adController.isLimitedAds) {
                Log.i("MonetizationSDK",
                        "appUpdateInfo (newCode: " + this.newCode + ", currentCode: " + this.currentCode
                        + "), updateAvailable: " + updateAvailable
                        + ", isUpdateImmediateAllowed: " + immediateAllowed);
            }
            // Both checks must pass. An available update that only allows the flexible type starts
            // nothing.
            if (updateAvailable && immediateAllowed) {
                AppUpdateManager updateManager = (AppUpdateManager) adController.consentHandler.getValue();
                ActivityResultLauncher<IntentSenderRequest> launcher = this.launcher;
                AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
                // The result of the update flow comes back through the launcher's own result
                // callback, not through this method.
                updateManager.startUpdateFlowForResult(updateInfo, launcher, options);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return kotlin.Unit.INSTANCE;
    }
}
