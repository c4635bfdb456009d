package app.lifecycle.jobs

import ads.consent.RemoteConfigLoader
import ads.model.AdStatus
import android.content.Context
import android.content.pm.PackageManager
import app.settings.items.ProductType
import app.settings.items.SettingsItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Billing state shared by the screens: the product table (filled by BillingManager) and the ads
 * mode derived from it. Ads go away only for purchased items: a donation whose amount (the digits
 * of its product id) reaches [donateThreshold], or a purchased subscription.
 */
abstract class BillingBase(
    @JvmField val donateThreshold: Int,
    @JvmField val logEnabled: Boolean,
    @JvmField val config: RemoteConfigLoader,
) {
    /** The names DonationDialog and LaunchBillingFlowLambda use for the fields above. */
    @JvmField val loggingEnabled: Boolean = logEnabled
    @JvmField val remoteConfigLoader: RemoteConfigLoader = config

    @JvmField val settingsItems: MutableMap<String, SettingsItem> = ConcurrentHashMap()

    /** NO_ADS after a subscription or a donation at the threshold, LIMITED_ADS after a smaller donation, else ALL_ADS. */
    fun currentState(): AdStatus {
        val purchased = settingsItems.values.filter { it.purchased }
        return when {
            purchased.any { it.type == ProductType.SUBS || it.amount >= donateThreshold } -> AdStatus.NO_ADS
            purchased.isNotEmpty() -> AdStatus.LIMITED_ADS
            else -> AdStatus.ALL_ADS
        }
    }

    fun getAdsMode(): AdStatus = currentState()

    /** Donated amount toward the threshold on the dialog's 0..11 bar (11 = threshold reached). */
    fun getProgressValue(): Int {
        val donated = settingsItems.values.filter { it.purchased && it.type != ProductType.SUBS }.sumOf { it.amount }
        return if (donateThreshold <= 0) 0 else minOf(11, donated * 11 / donateThreshold)
    }

    open fun close() {}

    companion object : NetworkChecker() {
        /** True when the Play Store is installed, so the billing service can be connected. */
        fun isEnabled(context: Context): Boolean =
            try {
                context.packageManager.getPackageInfo("com.android.vending", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        /** The Play build links the main policy page; other installs link the mirror. */
        fun usesGithubPolicy(context: Context): Boolean = isEnabled(context)
    }
}
