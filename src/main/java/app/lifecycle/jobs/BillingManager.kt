/*
 * Wraps the Play Billing client so that it connects, loads product prices named in remote config
 * into settings items, reads owned purchases, acknowledges unacknowledged ones and records per
 * product whether it counts as purchased. The init block either starts a connection with an
 * OnSuccessListener that holds this manager or calls connect directly, and connect reads
 * subscription purchases, then one-time purchases, then publishes state. reconnectIfNeeded loads
 * product details for both types on the IO dispatcher, runs connect, and starts a new connection
 * when either load failed. productDetailsMap and settingsItems are written from lifecycle
 * coroutines and from IO work.
 */
package app.lifecycle.jobs

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.AppLogger
import ads.consent.MultiCaseCallback
import app.settings.items.ProductType
import ads.consent.RemoteConfigLoader
import app.settings.items.SettingsItem
import app.tasks.PurchaseCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(val context: Context, val lifecycleOwner: LifecycleOwner, remoteConfig: RemoteConfigLoader, subscriptionCardLayout: Int, logEnabled: Boolean, val purchaseCallback: MultiCaseCallback) : BillingBase(subscriptionCardLayout, logEnabled, remoteConfig) {
    /**
     * Holds the latest retry launched by reconnectIfNeeded, so that a later retry and close can
     * cancel it.
     */
    var reconnectJob: Job? = null

    /**
     * Keyed by productId and filled by querySkuDetails; a concurrent map because that method runs
     * on the IO dispatcher.
     */
    val productDetailsMap = ConcurrentHashMap<String, ProductDetails>()

    /**
     * One-time products must have pending purchases enabled here, which is why handlePurchase can
     * see purchases in the pending state.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(PurchaseCallback(logEnabled, this))
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        // When this check is false, no connection is started here and purchases are queried
        // straight away.
        if (BillingBase.isEnabled(context)) {
            billingClient.startConnection(OnSuccessListener().let { it.logEnabled = logEnabled; it.billingManager = this; it })
        } else connect()
    }

    override fun close() {
        // The retry is cancelled before the connection ends, so a retry that has not started yet
        // cannot reconnect a closed client.
        reconnectJob?.cancel()

        billingClient.endConnection()
    }

    fun connect() {
        // The queries run one after another, so state is published only after both purchase types
        // have been processed.
        lifecycleOwner.lifecycleScope.launch {
            queryPurchases(this@BillingManager, true)
            queryPurchases(this@BillingManager, false)
            notifyPagesLoaded()
        }
    }

    private suspend fun reconnectIfNeeded(billingManager: BillingManager) {
        var result = false
        withContext(Dispatchers.IO) {
            // The && stops early: if the subscription query returns false, the one-time query
            // never runs and result stays false.
            result = querySkuDetails(billingManager, true) && querySkuDetails(billingManager, false)
        }
        // Purchases are read even when a details query failed.
        billingManager.connect()
        if (!result) {
            billingManager.reconnectJob?.cancel()
            // Each retry replaces the one before, so at most one retry job is tracked.
            billingManager.reconnectJob = billingManager.lifecycleOwner.lifecycleScope.launch {
                billingManager.billingClient.startConnection(OnSuccessListener().let { it.logEnabled = billingManager.logEnabled; it.billingManager = billingManager; it })
            }
        }
    }

    private suspend fun queryPurchases(billingManager: BillingManager, isSubs: Boolean) {
        val productType = if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

        val result = billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build())
        val billingResult = result.billingResult
        val purchaseList = result.purchasesList

        if (billingManager.logEnabled) AppLogger.debug("queryPurchases responseCode ${billingResult.responseCode}, size ${purchaseList.size}")

        // On any other code the purchases are ignored and settings items keep their current
        // isPurchased values.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (billingManager.logEnabled) AppLogger.debug("queryPurchases\n${purchaseList.joinToString("\n")}")
            // logOnly is false, so acknowledging here never invokes purchaseCallback.
            billingManager.processPurchases(purchaseList, false)
        }
    }

    /**
     * Returns true when the config lists no products or the query answers OK, and false only when
     * the query returns a non-OK code.
     */
    private suspend fun querySkuDetails(billingManager: BillingManager, isSubs: Boolean): Boolean {
        // A failing remote config read leaves the list empty
        val skuList: List<String> = runCatching {
            if (isSubs) {
                splitList(billingManager.config.remoteConfig.getString("subs"))
            } else {
                splitList(billingManager.config.remoteConfig.getString("iap"))
            }
        }.getOrDefault(emptyList())
        // No products means nothing to query, which is treated as success so a retry is not
        // triggered.
        if (skuList.isEmpty()) return true

        val productList = skuList.map { sku -> QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP).build() }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        val result = billingManager.billingClient.queryProductDetails(queryProductDetailsParams)
        val billingResult = result.billingResult
        val productDetailsList = result.productDetailsList

        // productDetailsList may be null, so its size is logged through a safe call.
        if (billingManager.logEnabled) AppLogger.debug("querySkuDetailsAsync responseCode ${billingResult.responseCode}, size ${productDetailsList?.size}")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return false
        if (billingManager.logEnabled) AppLogger.debug("querySkuDetailsAsync\n${productDetailsList?.let { sku -> sku.joinToString("\n") }}")

        productDetailsList?.let {
            for (product in it) {
                // A product returned again overwrites its earlier details.
                billingManager.productDetailsMap[product.productId] = product
                val settingsMap = billingManager.settingsItems
                val productId = product.productId
                var item : SettingsItem? = settingsMap[productId]
                val SUBS = ProductType.SUBS
                val IAP = ProductType.IAP

                val subscriptionOfferDetails = product.subscriptionOfferDetails; val productType = product.productType

                // For one-time products the price comes from the one-time offer, and for
                // subscriptions from the first pricing phase of the first offer; either may be
                // null.
                item?.let { _item ->
                    _item.price = if ("inapp" == productType) product.oneTimePurchaseOfferDetails?.formattedPrice else subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    _item.priceMicros = if ("inapp" == productType) product.oneTimePurchaseOfferDetails?.priceAmountMicros else subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
                    _item.type = if ("inapp" == productType) IAP else SUBS
                }
                // Runs only when no item exists for this productId, adding one with the same
                // price, micros and type.
                item?: run {
                    settingsMap[productId] = SettingsItem(
                        productId,
                        if ("inapp" == productType) product.oneTimePurchaseOfferDetails?.formattedPrice else subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice,
                        if ("inapp" == productType) product.oneTimePurchaseOfferDetails?.priceAmountMicros else subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros,
                        if ("inapp" == productType) IAP else SUBS
                        )
                }
            }
        }
        return true
    }

    /**
     * Empty pieces are dropped but spaces are kept, so "a,,b" gives [a, b] while "a, b" gives [a,
     * " b"].
     */
    private fun splitList(value: String) = value.split(",").filter { it.isNotEmpty() }

    /**
     * Returns true for an already acknowledged purchase or an acknowledgement that answers OK, and
     * false for a pending purchase or a failed acknowledgement.
     */
    suspend fun handlePurchase(purchase: Purchase, logOnly: Boolean): Boolean {
        if (logEnabled) AppLogger.debug("handlePurchase ${purchase.products}, ${purchase.purchaseState} == 1, isAcknowledged ${purchase.isAcknowledged}")

        // 2 is pending purchase
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) return false
        if (purchase.isAcknowledged) return true

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

        val result = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        if (logEnabled) AppLogger.debug("handlePurchase acknowledgePurchase ${result.responseCode}")

        val success = result.responseCode == BillingClient.BillingResponseCode.OK
        // The callback runs in its own coroutine, so it does not delay the return, and it runs
        // only after a new acknowledgement succeeded.
        if (success && logOnly) lifecycleOwner.lifecycleScope.launch { acknowledgedPurchase(this@BillingManager) }

        return success
    }

    private fun acknowledgedPurchase(billingManager: BillingManager) {
        // The callback receives whatever currentState reports at the time of the call.
        billingManager.purchaseCallback.invoke(billingManager.currentState())
    }

    suspend fun processPurchases(purchases: List<Purchase>?, logOnly: Boolean) {
        // A null list leaves every settings item unchanged.
        if (purchases == null) return

        for (purchase in purchases) {
            // Purchases are handled one at a time, so each acknowledgement completes before the
            // next purchase is examined.
            val purchased = handlePurchase(purchase = purchase, logOnly)

            // Every product in a purchase receives the same result, so a purchase with two
            // products marks both.
            for (productId in purchase.products) {
                // The let returns Unit, so the run block executes only when no item exists, and
                // the new item holds only productId and isPurchased.
                settingsItems[productId]?.let { _item -> _item.isPurchased = purchased }
                ?: run { settingsItems[productId] = SettingsItem(productId = productId, isPurchased = purchased) }
            }
        }
    }

    /** The connection listener, also used to reconnect (DelayedStartedCallbackJob). */
    val listener: OnSuccessListener by lazy { OnSuccessListener().let { it.logEnabled = logEnabled; it.billingManager = this; it } }

    /** The names the jobs use for the steps above. */
    suspend fun refresh() = reconnectIfNeeded(this)

    /**
     * Returns the querySkuDetails result for one product type without retrying.
     */
    suspend fun fetchStatus(isSubs: Boolean): Boolean = querySkuDetails(this, isSubs)

    /**
     * Queries one product type only and does not publish state afterwards.
     */
    suspend fun sync(isSubs: Boolean) = queryPurchases(this, isSubs)

    /**
     * The cast is unchecked, so a list holding objects that are not Purchase objects fails only
     * when an element is read as a Purchase.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPages(purchases: List<Any>?, logOnly: Boolean) = processPurchases(purchases as List<Purchase>?, logOnly)

    /** A purchase update (PurchaseCallback): the purchases are processed once the owner is created. */
    fun launchLoadPages(purchases: List<Purchase>?) {
        // A null list is passed on as an empty list.
        lifecycleOwner.lifecycleScope.launch { LaunchLoadPagesJob(lifecycleOwner, this@BillingManager, purchases ?: emptyList())(this) }
    }

    /** After purchases changed: publishes the ads mode once the owner is started. */
    fun notifyPagesLoaded() {
        // Each call launches a separate job, so repeated calls can publish state more than once.
        lifecycleOwner.lifecycleScope.launch { PublishStateJob(lifecycleOwner, this@BillingManager)(this) }
    }
}
