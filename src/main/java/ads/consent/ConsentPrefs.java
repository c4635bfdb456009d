/*
 * Keeps per-install consent facts in shared preferences: whether the user counts as new, fixed by
 * the first instance ever built, and when a fullscreen ad was last shown, seeded on first read.
 */
package ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;


import java.util.Calendar;
import java.util.Date;

import app.util.AppLogger;

public final class ConsentPrefs {

    public static final ConsentPrefsCompanion Companion = new ConsentPrefsCompanion();

    public final boolean debug;
    public final SharedPreferences prefs;
    /**
     * Read back from preferences, so once stored it stays the same for later instances, even after
     * an app update.
     */
    public final boolean isNewUser;

    public ConsentPrefs(Context context, boolean debug) {
        this.debug = debug;
        this.prefs = context.getSharedPreferences("MonSDK", 0);
        // Computed only when no earlier instance stored it; a failed package lookup counts as new.
        if (!this.prefs.contains("is_new_user")) {
            // A user counts as new when the app was never updated since it was installed.
            boolean isNewUser;
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                long firstInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
                PackageManager pm2 = context.getPackageManager();
                String packageName2 = context.getPackageName();
                isNewUser = firstInstallTime == pm2.getPackageInfo(packageName2, 0).lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isNewUser = true;
            }
            this.prefs.edit().putBoolean("is_new_user", isNewUser).apply();
        }
        boolean storedValue = this.prefs.getBoolean("is_new_user", true);
        this.isNewUser = storedValue;
        if (this.debug) {
            AppLogger.debug("isNewUser " + this.isNewUser);
        }
    }

    /**
     * Returns the stored time of the last fullscreen ad, with -1 marking none. The first read with
     * nothing stored saves and returns a time 16 units of calendar field 10 before now, so later
     * reads get that same value.
     */
    public final Date getLastFullscreenTime() {
        long time = this.prefs.getLong("last_time_ad_fullscreen_shown", -1L);
        if (time == -1L) {
            Calendar cal = Calendar.getInstance();
            cal.add(10, -16);
            Date date = cal.getTime();
            this.prefs.edit().putLong("last_time_ad_fullscreen_shown", date.getTime()).apply();
            return date;
        }
        return new Date(time);
    }
}
