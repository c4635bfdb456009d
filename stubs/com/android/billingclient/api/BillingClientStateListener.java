// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
