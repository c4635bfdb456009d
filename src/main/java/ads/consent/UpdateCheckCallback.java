package ads.consent;

import android.util.Log;

/**
 * Starts an immediate update when the store reports one available and the immediate flow is
 * allowed for it.
 */
public final class UpdateCheckCallback extends i6.h_2 implements h6.l_2 {
    public final long currentCode;
    public final f.c_2 launcher;
    public final long newCode;
    public final AdController owner;

    public UpdateCheckCallback(AdController owner, long j7, long j8, f.c_2 launcher) {
        super(1);
        this.owner = owner;
        this.newCode = j7;
        this.currentCode = j8;
        this.launcher = launcher;
    }

    @Override
    public final Object i(Object obj) {
        J3.a_2 updateInfo = (J3.a_2) obj;
        AdController adController = this.owner;
        try {
            int i7 = updateInfo.a;
            boolean immediateAllowed = false;
            boolean updateAvailable;
            // Status value 2 is treated as update available.
            if (i7 == 2) {
                updateAvailable = true;
            } else {
                updateAvailable = false;
            }
            // A non-null result for the immediate options means that flow can be started.
            if (updateInfo.a(J3.l_2.a().a()) != null) {
                immediateAllowed = true;
            }
            // Logging only happens in the limited-ads mode.
            if (adController.isLimitedAds) {
                Log.i("MonetizationSDK",
                        "appUpdateInfo (newCode: " + this.newCode + ", currentCode: " + this.currentCode
                        + "), updateAvailable: " + updateAvailable
                        + ", isUpdateImmediateAllowed: " + immediateAllowed);
            }
            if (updateAvailable && immediateAllowed) {
                J3.e_2 updateManager = (J3.e_2) adController.consentHandler.a();
                f.c_2 launcher = this.launcher;
                J3.l_2 options = J3.l_2.a().a();
                updateManager.getClass();
                J3.e_2.b(updateInfo, launcher, options);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return U5.h_2.a;
    }
}
