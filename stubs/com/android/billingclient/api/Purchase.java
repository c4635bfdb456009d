// Stand-in for com.android.billingclient.api.Purchase (Play Billing). Only a test makes one (and
// hands it to BillingStandIn.setPurchase). The JSON this stand-in reads is its own:
// {"productIds":["id",...] (or "productId":"id"), "productType":"inapp"|"subs" (default inapp),
//  "purchaseState": 1 purchased | 2 pending (Purchase.PurchaseState; default 1),
//  "acknowledged":bool, "purchaseToken":"...", "orderId":"...", "purchaseTime":ms, "quantity":n,
//  "autoRenewing":bool}.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the real class's getOrderId, getPurchaseTime and isAutoRenewing, so orderId, purchaseTime
 * and autoRenewing in the JSON have no getter.
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    /**
     * Unlike the real Purchase, whose acknowledged state is fixed by its JSON, this flag flips in
     * place when BillingStandIn acknowledges the token, so objects already handed out see the
     * change.
     */
    private volatile boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
        this.acknowledged = json.optBoolean("acknowledged", false);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public int getPurchaseState() {
        int state = json.optInt("purchaseState", PurchaseState.PURCHASED);
        return state == PurchaseState.PENDING ? PurchaseState.PENDING
                : state == PurchaseState.PURCHASED ? PurchaseState.PURCHASED : PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    public int getQuantity() {
        return json.optInt("quantity", 1);
    }

    public String getSignature() {
        return signature;
    }

    String getProductType() {
        return json.optString("productType", BillingClient.ProductType.INAPP);
    }

    void markAcknowledged() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
