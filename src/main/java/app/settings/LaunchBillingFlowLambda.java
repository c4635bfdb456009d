/*
 * Runs one of four callback bodies, chosen by the int state fixed at construction, on the three
 * captured objects. State 0 takes a chosen settings item and closes the dialog. It looks up cached
 * product details, checks and builds billing flow parameters, then checks the billing client's
 * capabilities. It submits a purchase request with a 5000 ms wait and, on response code 0, starts
 * ProxyBillingActivity with the returned BUY_INTENT. State 1 hands an observer to a registry,
 * through the event batch when it needs dispatch. State 2 forwards a throwable, fails the
 * recorder's result store and emits stored values. Any other state creates a job and launches it
 * in a scope.
 */
package app.settings;

import app.work.Job;

import app.tasks.RecorderController;

import app.lifecycle.jobs.BillingBase;

import app.lifecycle.jobs.BillingManager;

import app.metadata.MetadataLoader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.I_2;
import androidx.lifecycle.v0_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.ads.Zj;
import com.google.android.gms.internal.ads.h1_2;
import com.google.android.gms.internal.ads.vy;
import com.google.android.gms.internal.play_billing.B0_2;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.o_2;

import app.adapter.QueryRequest;

import app.auth.ErrorHandler;

import ads.consent.MultiCaseCallback;

import app.ui.AppDialog;

import app.ui.drawables.ActionResult;

import app.ads.AdsState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.billing.params.BillingFlowParams;

import app.billing.BillingClientConnection;
import app.billing.BillingEventFactory;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.ProductDetails;
import app.billing.ProductDetailsParams;
import app.billing.PurchaseTask;
import app.billing.SubscriptionOfferDetails;

import app.coroutines.CoroutineRunner;
import app.coroutines.EventBatch;

import app.coroutines.internal.JobFactory;

import app.context.MainContext;
import app.context.Scope;

import app.results.Pending;
import app.results.ResultStore;

import app.functions.ActionHandler;
import app.functions.ObservableValue;

import app.runtime.Checks;
import app.runtime.FactoryBase;

import app.collections.CollectionUtils;

import app.settings.items.SettingsItem;

import app.logging.AppLogger;

public final class LaunchBillingFlowLambda extends FactoryBase implements ActionHandler {
	/**
	 * The three captured values have no fixed type; each case of invokeSuspend casts them to what
	 * its body needs, so a value of the wrong type only fails with ClassCastException when the
	 * handler is invoked.
	 */
	public final Object captured1;
	public final Object captured2;
	public final Object captured3;
	/**
	 * Chooses the case of the switch in invokeSuspend; 0, 1 and 2 have their own bodies and every
	 * other value takes the default body.
	 */
	public final int state;

	/**
	 * Builds the state-2 handler: the callback gets the throwable first, the recorder's result
	 * store is failed and drained, and AdsState.DEFAULT is the ObservableValue that receives the
	 * drained values.
	 */
	public LaunchBillingFlowLambda(MultiCaseCallback callback, RecorderController recorder) {
		super(1);
		this.state = 2;
		AdsState state = AdsState.DEFAULT;
		this.captured1 = callback;
		this.captured2 = recorder;
		this.captured3 = state;
	}

	/**
	 * The caller must match objects to the state. State 0 takes AppDialog, BillingManager and
	 * SettingsFragment2. State 1 takes EventBatch, I_2 and v0_2. State 2 takes ActionHandler,
	 * RecorderController and ObservableValue. The default takes ActionHandler, any object and
	 * Scope.
	 */
	public LaunchBillingFlowLambda(Object captured1, Object captured2, Object captured3, int state) {
		super(1);
		this.state = state;
		this.captured1 = captured1;
		this.captured2 = captured2;
		this.captured3 = captured3;
	}

	/**
	 * Every branch that completes returns ActionResult.INSTANCE; state 0 can instead throw
	 * IllegalArgumentException or NullPointerException when product data fails its checks.
	 */
	@Override // app.functions.ActionHandler
	public final Object invokeSuspend(Object obj) {
		// state selects which of the combined lambda bodies runs
		switch (this.state) {
			case 0: {
				SettingsItem item = (SettingsItem) obj;
				// The argument must be a non-null SettingsItem; its id is the product id looked up
				// below.
				Checks.checkNotNullParameter("it", item);
				((AppDialog) this.captured1).dismiss();
				// The dialog is dismissed before the lookup, so it closes even when the product is
				// unknown and no purchase starts.
				BillingBase base = (BillingBase) this.captured2;
				Activity hostActivity = ((SettingsFragment2) this.captured3).getHostActivity();
				String productId = item.id;
				BillingManager manager = (BillingManager) base;
				// getClass() here only forces a NullPointerException when the captured manager is
				// null.
				manager.getClass();
				Checks.checkNotNullParameter("id", productId);
				// Only products already cached in productDetailsMap can be bought; an unknown id
				// skips the whole flow, including the logging at the end.
				ProductDetails details = (ProductDetails) manager.productDetailsMap.get(productId);
				if (details != null) {
					// The builder holds the product details and the chosen offer token until
					// ProductDetailsParams is built from it.
					Zj builder = new Zj(28, false);
					builder.x = details;
					// A one-time offer token is taken when present; for a subscription it is
					// replaced at the next step by the first subscription offer's token.
					if (details.getOneTimePurchaseOfferDetails() != null) {
						details.getOneTimePurchaseOfferDetails().getClass();
						String oneTimeOfferToken = details.getOneTimePurchaseOfferDetails().offerToken;
						if (oneTimeOfferToken != null) {
							builder.y_3 = oneTimeOfferToken;
						}
					}
					// A subscription with no offer list, or an empty one, returns quietly without
					// a purchase; an empty token on its first offer throws. Example: offers [A
					// with token "t1", B] uses "t1".
					if (Checks.areEqual(details.productType, "subs")) {
						ArrayList offerDetailsList = details.subscriptionOfferDetails;
						if (offerDetailsList == null) {
							return ActionResult.INSTANCE;
						}
						SubscriptionOfferDetails subscriptionOfferDetails = (SubscriptionOfferDetails) CollectionUtils.firstOrNull(offerDetailsList);
						if (subscriptionOfferDetails == null) {
							return ActionResult.INSTANCE;
						}
						String offerToken = subscriptionOfferDetails.offerToken;
						if (TextUtils.isEmpty(offerToken)) {
							throw new IllegalArgumentException("offerToken can not be empty");
						}
						builder.y_3 = offerToken;
					}
					ProductDetails productDetails = (ProductDetails) builder.x;
					if (productDetails == null) {
						throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
					}
					// Any product carrying subscription offer details needs an offer token, even
					// if its type is not "subs".
					if (productDetails.subscriptionOfferDetails != null && ((String) builder.y_3) == null) {
						throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
					}
					// From here the list is checked as a whole: the first entry sets the reference
					// product type and package name.
					List paramsList = MetadataLoader.listOf(new ProductDetailsParams(builder));
					ArrayList<ProductDetailsParams> productParams = new ArrayList<>(paramsList);
					boolean hasProducts = !productParams.isEmpty();
					if (!hasProducts) {
						throw new IllegalArgumentException("Details of the products must be provided.");
					}
					ProductDetailsParams detailsParams = productParams.get(0);
					// Each entry must be non-null, and from index 1 on its type must match the
					// first entry's type unless it is "play_pass_subs". Example: ["inapp", "subs"]
					// throws, while ["subs", "play_pass_subs"] passes.
					for (int index = 0; index < productParams.size(); index++) {
						ProductDetailsParams detailsParams2 = productParams.get(index);
						if (detailsParams2 == null) {
							throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
						}
						if (index != 0) {
							ProductDetails productDetails2 = detailsParams2.productDetails;
							if (!productDetails2.productType.equals(detailsParams.productDetails.productType) && !productDetails2.productType.equals("play_pass_subs")) {
								throw new IllegalArgumentException("All products should have same ProductType.");
							}
						}
					}
					// The package name check is skipped whenever the first entry or the current
					// entry is "play_pass_subs".
					String packageName = detailsParams.productDetails.json.optString("packageName");
					for (ProductDetailsParams detailsParams3 : productParams) {
						if (!detailsParams.productDetails.productType.equals("play_pass_subs") && !detailsParams3.productDetails.productType.equals("play_pass_subs") && !packageName.equals(detailsParams3.productDetails.json.optString("packageName"))) {
							throw new IllegalArgumentException("All products must have the same package name.");
						}
					}
					BillingFlowParams billingFlowParams = new BillingFlowParams();
					// True when the first product's JSON carries a non-empty packageName; this
					// flag counts as an extra parameter in the capability check further down.
					billingFlowParams.hasPackageName = hasProducts && !((ProductDetailsParams) productParams.get(0)).productDetails.json.optString("packageName").isEmpty();
					billingFlowParams.accountId = null;
					billingFlowParams.obfuscatedProfileId = null;
					boolean hasOldPurchase = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? false : true;
					boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
					if (hasOldPurchase && hasExternalTransactionId) {
						throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
					}
					// Used as subscription update parameters with no old purchase token, no
					// external transaction id and proration mode 0; mode 0 means no
					// "prorationMode" key is put in the bundle.
					ErrorHandler errorHandler = new ErrorHandler();
					errorHandler.oldPurchaseToken = null;
					errorHandler.prorationMode = 0;
					errorHandler.originalExternalTransactionId = null;
					billingFlowParams.subscriptionUpdateParams = errorHandler;
					billingFlowParams.skuList = new ArrayList<>();
					billingFlowParams.isOfferPersonalizedByDeveloper = false;
					billingFlowParams.productDetailsParamsList = e_2.q(productParams);
					BillingClientConnection baseClient = manager.billingClient;
					int resultCode;
					// A missing listener or callback reports event 12 with EMPTY_PACKAGE; unlike
					// the later failure branches, this one does not call notifyResult.
					if (baseClient.listener == null || baseClient.listener.callback == null) {
						baseClient.reportError(BillingEventFactory.create(12, 2, BillingResults.EMPTY_PACKAGE));
						resultCode = BillingResults.EMPTY_PACKAGE.responseCode;
					} else if (!baseClient.isReady()) {
						B0_2 generalErrorWrapper = BillingEventFactory.create(2, 2, BillingResults.NOT_READY);
						baseClient.reportError(generalErrorWrapper);
						baseClient.notifyResult(BillingResults.NOT_READY);
						resultCode = BillingResults.NOT_READY.responseCode;
					} else {
						// skus is copied from skuList, which was set to a new empty list above, so
						// the product-details path below is the one that runs.
						ArrayList<String> skus = new ArrayList<>();
						skus.addAll((ArrayList) billingFlowParams.skuList);
						e_2 non_empty_list = (e_2) billingFlowParams.productDetailsParamsList;
						Iterator it = skus.iterator();
						h1_2.w(it.hasNext() ? it.next() : null);
						Iterator it2 = non_empty_list.iterator();
						// The first product entry supplies the product id and type sent with the
						// request.
						ProductDetailsParams detailsParams4 = (ProductDetailsParams) (it2.hasNext() ? it2.next() : null);
						ProductDetails productDetails3 = detailsParams4.productDetails;
						String purchaseProductId = productDetails3.productId;
						String productType = productDetails3.productType;
						// Subscriptions need subscriptionsSupported; other product types skip this
						// check.
						if (!productType.equals("subs") || baseClient.subscriptionsSupported) {
							// Any extra parameter (account id, profile id, external transaction
							// id, nonzero proration, package name or personalized offer) needs
							// extraParamsSupported. Example: product JSON with a packageName and
							// no extra-param support fails here with EXTRA_PARAMS_UNSUPPORTED.
							if (((String) billingFlowParams.accountId != null || ((String) billingFlowParams.obfuscatedProfileId) != null || (String) ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId != null || ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).prorationMode != 0 || billingFlowParams.hasPackageName || billingFlowParams.isOfferPersonalizedByDeveloper) && !baseClient.extraParamsSupported) {
								o_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
								baseClient.reportError(BillingEventFactory.create(18, 2, BillingResults.EXTRA_PARAMS_UNSUPPORTED));
								baseClient.notifyResult(BillingResults.EXTRA_PARAMS_UNSUPPORTED);
								resultCode = BillingResults.EXTRA_PARAMS_UNSUPPORTED.responseCode;
							} else if (skus.size() <= 1 || baseClient.multiItemSupported) {
								if (non_empty_list.isEmpty() || baseClient.productDetailsSupported) {
									// leaving this block early ends the flow without sending a purchase request
									launch: {
										Future submit;
										int failureEvent;
										// With extra-param support a full parameter Bundle is
										// built and sent through PurchaseTask; otherwise a
										// QueryRequest carrying only the id and type is sent. The
										// two paths use failure events 78 and 80.
										if (baseClient.extraParamsSupported) {
											boolean enableOneTimeProducts = baseClient.pendingPurchasesSupported;
											boolean enableSubscriptions = baseClient.pendingSubscriptionsSupported;
											baseClient.options.getClass();
											boolean pendingSubscriptionsEnabled = baseClient.options.pendingSubscriptionsEnabled;
											boolean enableAlternativeBilling = baseClient.alternativeBillingSupported;
											String libraryVersion = baseClient.playBillingVersion;
											// The library version is always sent; every other key
											// is added only when its value is set or its flag is
											// true.
											Bundle bundle = new Bundle();
											bundle.putString("playBillingLibraryVersion", libraryVersion);
											int prorationMode = ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).prorationMode;
											if (prorationMode != 0) {
												bundle.putInt("prorationMode", prorationMode);
											}
											if (!TextUtils.isEmpty((String) billingFlowParams.accountId)) {
												bundle.putString("accountId", (String) billingFlowParams.accountId);
											}
											if (!TextUtils.isEmpty((String) billingFlowParams.obfuscatedProfileId)) {
												bundle.putString("obfuscatedProfileId", (String) billingFlowParams.obfuscatedProfileId);
											}
											if (billingFlowParams.isOfferPersonalizedByDeveloper) {
												bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
											}
											if (!TextUtils.isEmpty(null)) {
												bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList((String) null)));
											}
											if (!TextUtils.isEmpty((String) ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).oldPurchaseToken)) {
												bundle.putString("oldSkuPurchaseToken", (String) ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).oldPurchaseToken);
											}
											if (!TextUtils.isEmpty(null)) {
												bundle.putString("oldSkuPurchaseId", null);
											}
											if (!TextUtils.isEmpty((String) ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId)) {
												bundle.putString("originalExternalTransactionId", (String) ((ErrorHandler) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId);
											}
											if (!TextUtils.isEmpty(null)) {
												bundle.putString("paymentsPurchaseParams", null);
											}
											if (enableOneTimeProducts) {
												bundle.putBoolean("enablePendingPurchases", true);
											}
											// Pending purchases for subscriptions need both the
											// client's support and the pendingSubscriptionsEnabled
											// option.
											if (enableSubscriptions && pendingSubscriptionsEnabled) {
												bundle.putBoolean("enablePendingPurchaseForSubscriptions", true);
											}
											if (enableAlternativeBilling) {
												bundle.putBoolean("enableAlternativeBilling", true);
											}
											if (!skus.isEmpty()) {
												ArrayList<String> skuDetailsTokensList = new ArrayList<>();
												new ArrayList<>();
												new ArrayList<>();
												new ArrayList<>();
												new ArrayList<>();
												Iterator it3 = skus.iterator();
												if (it3.hasNext()) {
													h1_2.w(it3.next());
													throw null;
												}
												if (!skuDetailsTokensList.isEmpty()) {
													bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokensList);
												}
												if (skus.size() > 1) {
													ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
													ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
													if (1 < skus.size()) {
														h1_2.w(skus.get(1));
														throw null;
													}
													bundle.putStringArrayList("additionalSkus", additionalSkus);
													bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
												}
											} else {
												// Every entry adds its offer token, null included,
												// so SKU_OFFER_ID_TOKEN_LIST has one token per
												// product. Detail tokens and document ids are added
												// only when non-empty. Entries after the first
												// become additionalSkus and types. Example: p0, p1,
												// p2 give three tokens and additionalSkus [p1, p2].
												ArrayList<String> skuList = new ArrayList<>(non_empty_list.size() - 1);
												ArrayList<String> skuTypes = new ArrayList<>(non_empty_list.size() - 1);
												ArrayList<String> skuDetailsTokens = new ArrayList<>();
												ArrayList<String> offerIdTokens = new ArrayList<>();
												ArrayList<String> serializedDocumentIds = new ArrayList<>();
												for (int i = 0; i < non_empty_list.size(); i++) {
													ProductDetailsParams detailsParams5 = (ProductDetailsParams) non_empty_list.get(i);
													ProductDetails productDetails4 = detailsParams5.productDetails;
													if (!productDetails4.skuDetailsToken.isEmpty()) {
														skuDetailsTokens.add(productDetails4.skuDetailsToken);
													}
													offerIdTokens.add(detailsParams5.offerToken);
													if (!TextUtils.isEmpty(productDetails4.serializedDocId)) {
														serializedDocumentIds.add(productDetails4.serializedDocId);
													}
													if (i > 0) {
														skuList.add(((ProductDetailsParams) non_empty_list.get(i)).productDetails.productId);
														skuTypes.add(((ProductDetailsParams) non_empty_list.get(i)).productDetails.productType);
													}
												}
												bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
												if (!skuDetailsTokens.isEmpty()) {
													bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
												}
												if (!serializedDocumentIds.isEmpty()) {
													bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocumentIds);
												}
												if (!skuList.isEmpty()) {
													bundle.putStringArrayList("additionalSkus", skuList);
													bundle.putStringArrayList("additionalSkuTypes", skuTypes);
												}
											}
											// An offer-token list needs offerTokenSupported;
											// otherwise breaking out of launch skips submission,
											// and the result code still reaches the logging below.
											if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !baseClient.offerTokenSupported) {
												baseClient.reportError(BillingEventFactory.create(21, 2, BillingResults.OFFER_TOKEN_UNSUPPORTED));
												baseClient.notifyResult(BillingResults.OFFER_TOKEN_UNSUPPORTED);
												resultCode = BillingResults.OFFER_TOKEN_UNSUPPORTED.responseCode;
												break launch;
											}
											// This local flag reads the first entry's packageName
											// again; here it picks action code 15 and adds
											// skuPackageName.
											boolean hasPackageName = false;
											if (!TextUtils.isEmpty(detailsParams4.productDetails.json.optString("packageName"))) {
												bundle.putString("skuPackageName", detailsParams4.productDetails.json.optString("packageName"));
												hasPackageName = true;
											}
											if (!TextUtils.isEmpty(null)) {
												bundle.putString("accountName", null);
											}
											// A proxy package named in the host activity's launch
											// intent is passed on with its installed version, or
											// "package not found" when the package manager cannot
											// find it. A null intent only skips these keys after
											// the o_2.e call.
											Intent intent = hostActivity.getIntent();
											if (intent == null) {
												o_2.e("BillingClient", "Activity's intent is null.");
											} else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
												String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
												bundle.putString("proxyPackage", proxyPackage);
												try {
													bundle.putString("proxyPackageVersion", baseClient.appContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
												} catch (PackageManager.NameNotFoundException e) {
													bundle.putString("proxyPackageVersion", "package not found");
												}
											}
											// Picks the action code by priority: 17 for a
											// non-empty product list with product-details support,
											// else 15 for a package name with sku-package support,
											// else 9 with pending-purchase support, else 6.
											int actionCode = 6;
											if (baseClient.productDetailsSupported && !non_empty_list.isEmpty()) {
												actionCode = 17;
											} else if (baseClient.skuPackageSupported && hasPackageName) {
												actionCode = 15;
											} else if (baseClient.pendingPurchasesSupported) {
												actionCode = 9;
											}
											// The task runs on the client's executor with a 5000
											// ms limit; a null Future is reported below as
											// NOT_READY with event 25.
											submit = baseClient.submit(new PurchaseTask(baseClient, actionCode, purchaseProductId, productType, billingFlowParams, bundle), 5000L, null, baseClient.executor);
											failureEvent = 78;
										} else {
											submit = baseClient.submit(new QueryRequest(baseClient, purchaseProductId, productType, 3, false), 5000L, null, baseClient.executor);
											failureEvent = 80;
										}
										try {
											if (submit == null) {
												BillingResult result = BillingResults.NOT_READY;
												baseClient.reportError(BillingEventFactory.create(25, 2, result));
												baseClient.notifyResult(result);
												resultCode = result.responseCode;
											} else {
												// Blocks up to 5000 ms for the response bundle; only
												// response code 0 launches the purchase screen, and
												// any other code is turned into a BillingResult with
												// the returned debug message.
												Bundle result = (Bundle) submit.get(5000L, TimeUnit.MILLISECONDS);
												int responseCode = o_2.a("BillingClient", result);
												String debugMessage = o_2.c("BillingClient", result);
												if (responseCode != 0) {
													o_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
													BillingResult failure = BillingResults.fromResponse(responseCode, debugMessage);
													// Event 23 is used when a bundle came back; the
													// path's own failure event, 78 or 80, is used
													// otherwise.
													baseClient.reportError(BillingEventFactory.create(result != null ? 23 : failureEvent, 2, failure));
													baseClient.notifyResult(failure);
													resultCode = failure.responseCode;
												} else {
													// ProxyBillingActivity is started from the host
													// activity with the returned BUY_INTENT, so the
													// activity must still be usable at this point.
													Intent intent2 = new Intent(hostActivity, ProxyBillingActivity.class);
													intent2.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
													hostActivity.startActivity(intent2);
													resultCode = BillingResults.SUCCESS.responseCode;
												}
											}
										} catch (TimeoutException e) {
											o_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
											BillingResult billingResult = BillingResults.TIMEOUT;
											baseClient.reportError(BillingEventFactory.create(4, 2, billingResult));
											baseClient.notifyResult(billingResult);
											resultCode = billingResult.responseCode;
										} catch (CancellationException e) {
											o_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
											BillingResult billingResult2 = BillingResults.TIMEOUT;
											baseClient.reportError(BillingEventFactory.create(4, 2, billingResult2));
											baseClient.notifyResult(billingResult2);
											resultCode = billingResult2.responseCode;
										} catch (Exception e) {
											o_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
											BillingResult billingResult3 = BillingResults.NOT_READY;
											baseClient.reportError(BillingEventFactory.create(5, 2, billingResult3));
											baseClient.notifyResult(billingResult3);
											resultCode = billingResult3.responseCode;
										}
									}
								} else {
									o_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
									BillingResult billingResult4 = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
									baseClient.reportError(BillingEventFactory.create(20, 2, billingResult4));
									baseClient.notifyResult(billingResult4);
									resultCode = billingResult4.responseCode;
								}
							} else {
								o_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
								BillingResult billingResult5 = BillingResults.MULTI_ITEM_UNSUPPORTED;
								baseClient.reportError(BillingEventFactory.create(19, 2, billingResult5));
								baseClient.notifyResult(billingResult5);
								resultCode = billingResult5.responseCode;
							}
						} else {
							// Each capability failure follows the same order: report an event with
							// its own number, notify the result, then keep its response code for
							// logging.
							o_2.e("BillingClient", "Current client doesn't support subscriptions.");
							BillingResult billingResult6 = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
							baseClient.reportError(BillingEventFactory.create(9, 2, billingResult6));
							baseClient.notifyResult(billingResult6);
							resultCode = billingResult6.responseCode;
						}
					}
					// Reached for every found product that passed the checks; the result code and
					// the "purchase " text go through h1_2.k to AppLogger only when logging is
					// enabled.
					if (base.loggingEnabled) {
						AppLogger.instance.log(h1_2.k(resultCode, "purchase "));
					}
				}
				return ActionResult.INSTANCE;
			}
			case 1: {
				// The throwable is not used; this body only decides where the observer is handed
				// to the registry.
				Throwable th = (Throwable) obj;
				MainContext mainContext = MainContext.INSTANCE;
				EventBatch eventBatch = (EventBatch) this.captured1;
				// When the event batch needs dispatch on the main context, the hand-off runs there
				// inside a vy task; otherwise it runs on the current thread.
				boolean needsDispatch = eventBatch.needsDispatch(mainContext);
				v0_2 observer = (v0_2) this.captured3;
				I_2 registry = (I_2) this.captured2;
				if (needsDispatch) {
					eventBatch.dispatch(mainContext, new vy(registry, 9, observer));
				} else {
					registry.f(observer);
				}
				return ActionResult.INSTANCE;
			}
			case 2: {
				Throwable th2 = (Throwable) obj;
				((ActionHandler) this.captured1).invokeSuspend(th2);
				RecorderController recorderController = (RecorderController) this.captured2;
				((ResultStore) recorderController.resultStore).fail(th2, false);
				ActionResult actionResult;
				ActionResult result;
				// Repeats while peek yields a value that is neither null nor Pending, emitting
				// each one to the observable with the throwable; a null or Pending value ends the
				// loop.
				do {
					Object peek = ((ResultStore) recorderController.resultStore).peek();
					boolean isPending = peek instanceof Pending;
					actionResult = null;
					if (isPending) {
						peek = null;
					}
					result = ActionResult.INSTANCE;
					if (peek != null) {
						((ObservableValue) this.captured3).emit(peek, th2);
						actionResult = result;
					}
				} while (actionResult != null);
				return result;
			}
			default: {
				Throwable th3 = (Throwable) obj;
				// The throwable is not used; a job is built from the captured handler and value,
				// and nothing is launched when createJob returns null.
				Job createJob = JobFactory.createJob((ActionHandler) this.captured1, this.captured2, null);
				if (createJob != null) {
					CoroutineRunner.launch((Scope) this.captured3, createJob);
				}
				return ActionResult.INSTANCE;
			}
		}
	}
}
