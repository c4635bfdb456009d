// Stand-in for com.android.billingclient.api.ProxyBillingActivity (Play Billing): the store's
// purchase screen is not reachable here, so it closes at once without a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
