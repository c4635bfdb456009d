// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library), which no
// registry here serves. No store is reachable: the connection succeeds, product and purchase
// queries answer OK with nothing (only what a test itself put in through BillingStandIn), an
// acknowledge succeeds only for such a purchase, and a billing flow ends as cancelled. Nothing
// answers "paid" by itself. Every answer arrives on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries, acknowledgements and billing flows here are answered whether or not startConnection has
 * run, since readiness is never checked; the real client answers SERVICE_DISCONNECTED to calls
 * made while it is not ready.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    /**
     * The context is ignored and build never throws, while the real Builder.build rejects a null
     * context and a missing purchases listener.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                BillingStandIn.connected(BillingClient.this);
                listener.onBillingSetupFinished(BillingStandIn.result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
        BillingStandIn.disconnected(this);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = BillingStandIn.purchases(params.getProductType());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(BillingStandIn.result(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = BillingStandIn.products(params.getProductList());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(BillingStandIn.result(BillingResponseCode.OK), found);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code = BillingStandIn.acknowledge(params.getPurchaseToken())
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(BillingStandIn.result(code));
            }
        });
    }

    /** The flow "starts" (OK), then the purchases listener hears that the user cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingStandIn.result(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return BillingStandIn.result(BillingResponseCode.OK);
    }

    /** Called by BillingStandIn.setPurchase: tells this client's listener about a purchase a test made. */
    void notifyPurchase(final Purchase purchase) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingStandIn.result(BillingResponseCode.OK),
                            new ArrayList<>(Collections.singletonList(purchase)));
                }
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are dropped and build works without this call, whereas the real build
         * requires pending purchases for one-time products to be enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
