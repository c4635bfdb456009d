package app.lifecycle.jobs

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

/**
 * Connection listener of [BillingManager]: once connected the products and purchases are queried
 * (when the owner is started); a failed setup shows the billing error dialog; a lost connection
 * is retried after 30 s.
 */
class OnSuccessListener : BillingClientStateListener {
    var logEnabled: Boolean = false
    lateinit var billingManager: BillingManager

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val manager = billingManager
        if (logEnabled) app.util.AppLogger.debug("onBillingSetupFinished ${billingResult.responseCode}")
        val owner = manager.lifecycleOwner
        owner.lifecycleScope.launch {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                LaunchWhenStartedJob(owner, manager)(this)
            } else {
                ShowErrorDialogJob(owner, manager)(this)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        val manager = billingManager
        if (logEnabled) app.util.AppLogger.debug("onBillingServiceDisconnected")
        manager.reconnectJob?.cancel()
        manager.reconnectJob = manager.lifecycleOwner.lifecycleScope.launch {
            DelayedStartedCallbackJob(manager.lifecycleOwner, manager, manager)(this)
        }
    }

    /** Connects [model]'s billing client again, with this listener. */
    fun handle(model: BillingBase) {
        (model as BillingManager).billingClient.startConnection(this)
    }
}
