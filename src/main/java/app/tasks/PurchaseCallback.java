package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingResult;
import kotlin.jvm.internal.Intrinsics;
import app.lifecycle.jobs.BillingManager;
import app.lifecycle.jobs.LaunchLoadPagesJob;
import app.util.AppLogger;
/* Firebase data-collection internals (the Context role, which nothing of the app builds)
import app.prefs.PreferenceStore;
*/

import java.util.List;

/**
 * Serves two callers: one built with a Context for onSuccess, one with a BillingManager for
 * onPurchasesUpdated; calling the method that does not match the owner throws ClassCastException.
 */
public final class PurchaseCallback implements PurchasesUpdatedListener {

    public final Object owner;
    public final boolean logEnabled;

    public PurchaseCallback(Context context, boolean flags) {
        this.owner = context;
        this.logEnabled = flags;
    }

    public PurchaseCallback(boolean flags, BillingManager billingManager) {
        this.logEnabled = flags;
        this.owner = billingManager;
    }

    /* Firebase data-collection internals
    @Override
    public void onSuccess(Object voidResult) {
        Void unused = (Void) voidResult;
        Context context = (Context) this.owner;
        boolean enabled = this.logEnabled;
        SharedPreferences.Editor editor = PreferenceStore.get(context).edit();
        // Stores the flag as the retention setting after the awaited task succeeds.
        editor.putBoolean("proxy_retention", enabled);
        editor.apply();
    }
    */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        BillingManager billingManager = (BillingManager) this.owner;
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (this.logEnabled) {
            String res;
            if (purchases != null) {
                // A null purchase list is logged as "null" instead of being joined.
                res = TextUtils.join("\n", purchases);
            } else {
                res = null;
            }
            AppLogger.debug("purchasesUpdateListener " + billingResult.getResponseCode() + "\n" + res);
        }
        // Pages load only for response code 0; other codes are just logged when logging is on.
        if (billingResult.getResponseCode() == 0) {
            // The updated purchases load in a LaunchLoadPagesJob in the owner's lifecycle scope.
            billingManager.launchLoadPages(purchases);
        }
    }
}
