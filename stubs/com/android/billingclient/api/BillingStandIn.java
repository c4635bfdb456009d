// Part of the Play Billing stand-in (not a class of the real library): the only way a product or
// a purchase comes into being here is a test calling addProduct / setPurchase. The app's own code
// never calls this class.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();

    private BillingStandIn() {
    }

    /** Test hook: a product the store "offers" from now on. */
    public static synchronized void addProduct(ProductDetails details) {
        PRODUCTS.put(details.getProductId(), details);
    }

    /**
     * Test hook: a purchase the store "holds" from now on (keyed by its token); every connected
     * client's PurchasesUpdatedListener hears of it (OK) on the main looper.
     */
    public static void setPurchase(Purchase purchase) {
        List<BillingClient> clients;
        synchronized (BillingStandIn.class) {
            PURCHASES.put(purchase.getPurchaseToken(), purchase);
            clients = new ArrayList<>(CLIENTS);
        }
        for (BillingClient client : clients) {
            client.notifyPurchase(purchase);
        }
    }

    /** Test hook: forget every product, purchase and client. */
    public static synchronized void reset() {
        PRODUCTS.clear();
        PURCHASES.clear();
        CLIENTS.clear();
    }

    static synchronized void connected(BillingClient client) {
        if (!CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    static synchronized void disconnected(BillingClient client) {
        CLIENTS.remove(client);
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : PURCHASES.values()) {
            if (productType == null || productType.equals(purchase.getProductType())) {
                list.add(purchase);
            }
        }
        return list;
    }

    static synchronized List<ProductDetails> products(List<QueryProductDetailsParams.Product> wanted) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : wanted) {
            ProductDetails details = PRODUCTS.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                list.add(details);
            }
        }
        return list;
    }

    static synchronized boolean acknowledge(String token) {
        Purchase purchase = token != null ? PURCHASES.get(token) : null;
        if (purchase == null) {
            return false;
        }
        purchase.markAcknowledged();
        return true;
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
