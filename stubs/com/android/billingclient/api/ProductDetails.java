// Stand-in for com.android.billingclient.api.ProductDetails (Play Billing). Only a test makes one
// (and hands it to BillingStandIn.addProduct). The JSON this stand-in reads is its own:
// {"productId":"id", "type":"inapp"|"subs", "title":"...", "name":"...", "description":"...",
//  "oneTimePurchaseOfferDetails":{"formattedPrice":"$1.00","priceAmountMicros":1000000,
//      "priceCurrencyCode":"USD","offerToken":"..."},
//  "subscriptionOfferDetails":[{"offerToken":"...","basePlanId":"...","offerId":"...",
//      "pricingPhases":[{"formattedPrice":"...","priceAmountMicros":n,"priceCurrencyCode":"...",
//      "billingPeriod":"P1M","billingCycleCount":0,"recurrenceMode":1}]}]}.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String originalJson;
    private final JSONObject json;

    public ProductDetails(String jsonProductDetails) throws JSONException {
        this.originalJson = jsonProductDetails;
        this.json = new JSONObject(jsonProductDetails);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer != null ? new OneTimePurchaseOfferDetails(offer) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            return null;
        }
        List<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + originalJson + "'}";
    }

    /**
     * Only formatted price, micros and offer token are read here; the real class also has
     * getPriceCurrencyCode, so priceCurrencyCode in the JSON gets no getter.
     */
    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject json;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }

        public String getOfferToken() {
            return json.optString("offerToken");
        }
    }

    /**
     * Only the offer token and pricing phases are exposed; the real class also has getBasePlanId,
     * getOfferId and getOfferTags, so basePlanId and offerId in the JSON get no getter.
     */
    public static final class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getOfferToken() {
            return json.optString("offerToken");
        }

        public PricingPhases getPricingPhases() {
            JSONArray phases = json.optJSONArray("pricingPhases");
            return new PricingPhases(phases != null ? phases : new JSONArray());
        }
    }

    public static final class PricingPhases {
        private final JSONArray phases;

        PricingPhases(JSONArray phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            List<PricingPhase> list = new ArrayList<>();
            for (int i = 0; i < phases.length(); i++) {
                list.add(new PricingPhase(phases.optJSONObject(i)));
            }
            return list;
        }
    }

    /**
     * The real PricingPhase also gives currency code, billing period, billing cycle count and
     * recurrence mode; this one reads only formatted price and micros.
     */
    public static final class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }
    }
}
