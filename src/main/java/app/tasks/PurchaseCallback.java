package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.G_2;
import androidx.lifecycle.k0_2;

import app.async.SuccessListener;
import app.billing.BillingStatus;
import app.collections.CollectionUtils;
import app.coroutines.CoroutineRunner;
import app.lifecycle.jobs.BillingManager;
import app.lifecycle.jobs.LaunchLoadPagesJob;
import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.util.Checks;

import java.util.List;

/**
 * Serves two callers: one built with a Context for onSuccess, one with a BillingManager for
 * onPurchasesUpdated; calling the method that does not match the owner throws ClassCastException.
 */
public final class PurchaseCallback implements SuccessListener {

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

    public void onPurchasesUpdated(BillingStatus billingResult, List purchases) {
        BillingManager billingManager = (BillingManager) this.owner;
        Checks.checkParameter("this$0", billingManager);
        Checks.checkParameter("billingResult", billingResult);
        if (this.logEnabled) {
            String res;
            if (purchases != null) {
                // A null purchase list is logged as "null" instead of being joined.
                res = CollectionUtils.join(purchases, "\n", null, null, null, 62);
            } else {
                res = null;
            }
            AppLogger.instance.debug("purchasesUpdateListener " + billingResult.responseCode + "\n" + res);
        }
        // Pages load only for response code 0; other codes are just logged when logging is on.
        if (billingResult.responseCode == 0) {
            G_2 field = billingManager.lifecycleOwner;
            CoroutineRunner.launch(k0_2.f(field), null, new LaunchLoadPagesJob(field, billingManager, purchases, null), 3);
        }
    }
}
