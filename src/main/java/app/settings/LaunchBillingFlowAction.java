package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;
import java.util.List;

import app.lifecycle.jobs.BillingBase;
import app.lifecycle.jobs.BillingManager;
import app.settings.items.SettingsItem;
import app.util.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A tap on a product of the donation dialog (the buy lambda, state 0 of LaunchBillingFlowLambda,
 * against the public Play Billing API): the dialog closes, then the billing flow starts for the
 * product, with its offer token. Only products whose details were loaded can be bought.
 */
public final class LaunchBillingFlowAction implements Function1<Object, Unit> {
    public final Dialog dialog;
    public final BillingBase billing;
    public final DonationDialog donationDialog;

    public LaunchBillingFlowAction(Dialog dialog, BillingBase billing, DonationDialog donationDialog) {
        this.dialog = dialog;
        this.billing = billing;
        this.donationDialog = donationDialog;
    }

    @Override
    public Unit invoke(Object obj) {
        SettingsItem item = (SettingsItem) obj;
        Intrinsics.checkNotNullParameter(item, "it");
        dialog.dismiss();
        Activity hostActivity = donationDialog.requireHostActivity();
        BillingManager manager = (BillingManager) billing;
        // An unknown id returns quietly without launching anything or logging.
        ProductDetails details = manager.getProductDetailsMap().get(item.id);
        if (details == null) {
            return Unit.INSTANCE;
        }
        String offerToken = null;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            offerToken = details.getOneTimePurchaseOfferDetails().getOfferToken();
        }
        // A subscription uses the first offer in the list; without offers nothing is bought.
        if (Intrinsics.areEqual(details.getProductType(), "subs")) {
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            if (offers == null || offers.isEmpty()) {
                return Unit.INSTANCE;
            }
            offerToken = offers.get(0).getOfferToken();
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        if (offerToken != null) {
            params.setOfferToken(offerToken);
        }
        BillingResult result = manager.getBillingClient().launchBillingFlow(hostActivity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
        if (billing.loggingEnabled) {
            AppLogger.debug("purchase " + result.getResponseCode());
        }
        return Unit.INSTANCE;
    }
}
