/*
 * Shows an adaptive banner and starts an interstitial load once user consent and the Mobile Ads
 * SDK allow it. Construction goes straight to showBanner when the shared BannerState.sInitialized
 * flag is already set; otherwise requestConsentUpdate asks the User Messaging Platform for consent
 * info and hands the outcome to ConsentSuccessListener or ConsentErrorListener. initAdsSafely
 * initializes the SDK only when canRequestAds is true, sets the flag and then calls showBanner.
 * showBanner applies remote-config padding, registers an AdListener observer, builds the AdView
 * through initAdView and getAdSizeAdaptive, and launches its coroutines in the owner's lifecycle
 * scope.
 */
package ads.banner

import ads.consent.ConsentPrefs
import ads.consent.ConsentSuccessListener
import ads.consent.RemoteConfigLoader
import ads.model.BannerHolder
import ads.model.BannerLoadState
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.security.MessageDigest
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.util.AppLogger

/**
 * Constructor values are copied into fields in init before any method runs, because showBanner and
 * requestConsentUpdate read them immediately from the same init block.
 */
class AdBannerManager(
    context: Context,
    activity: AppCompatActivity,
    lifecycleOwner: LifecycleOwner,
    prefs: ConsentPrefs,
    remoteConfig: RemoteConfigLoader,
    bannerHolder: BannerHolder?,
    currentBannerStatus: MutableStateFlow<BannerLoadState>,
    adUnitId: String?,
    adsEnabled: Boolean,
    debugConsent: Boolean,
    tagForChild: Boolean,
    deviceIds: List<String>,
    private val adSizeConfig: (() -> Any?)?,
    appMuted: Boolean,
    debug: Boolean
) : BannerState(currentBannerStatus, debug, bannerHolder, adUnitId) {

    @JvmField internal val context: Context
    @JvmField internal val activity: AppCompatActivity
    @JvmField internal val lifecycleOwner: LifecycleOwner
    @JvmField internal val prefs: ConsentPrefs
    internal val remoteConfig: RemoteConfigLoader
    private val adsEnabled: Boolean
    private val debugConsent: Boolean
    private val tagForChild: Boolean
    private val deviceIds: List<String>
    private val appMuted: Boolean
    /**
     * Set by showBanner to the AdListener it adds to the lifecycle, so the observer stays
     * reachable from this manager.
     */
    @JvmField var lifecycleObserver: AdListener? = null
    /**
     * Holds the coroutine from showBanner that runs bannerStateCoroutine for the current holder.
     */
    @JvmField var loadJob: Job? = null
    /**
     * Together with bannerAd, this gates the interstitial load: showBanner launches
     * interstitialLoadCoroutine only while this is false and bannerAd is null.
     */
    @JvmField var adsRequested: Boolean = false
    @JvmField var bannerAd: InterstitialAd? = null

    init {
        this.context = context
        this.activity = activity
        this.lifecycleOwner = lifecycleOwner
        this.prefs = prefs
        this.remoteConfig = remoteConfig
        this.adsEnabled = adsEnabled
        this.debugConsent = debugConsent
        this.tagForChild = tagForChild
        this.deviceIds = deviceIds
        this.appMuted = appMuted

        // The flag is read through BannerState rather than per instance, so a second manager
        // created after SDK initialization skips the consent round trip entirely.
        if (sInitialized.get()) {
            if (debug) {
                AppLogger.debug("initAds, isMobileAdsInitialized: true")
            }
            showBanner()
        } else {
            requestConsentUpdate()
        }
    }

    /**
     * Builds the consent request and starts an asynchronous update; the result arrives only
     * through the two listeners, which both receive this manager.
     */
    fun requestConsentUpdate() {
        val response = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
        // Debug settings, which force the EEA geography and register test devices, apply only when
        // both debugConsent and debug are true.
        if (debugConsent && debug) {
            val builder = ConsentDebugSettings.Builder(activity)
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            for (id in deviceIds) {
                builder.addTestDeviceHashedId(id)
            }
            // A null hash, meaning hashing failed, is skipped, so only the configured deviceIds
            // are registered.
            val androidId = hashedAndroidId(context)
            if (androidId != null) {
                AppLogger.debug("initAdmobConsent addTestDeviceHashedId ".plus(androidId))
                builder.addTestDeviceHashedId(androidId)
            }
            response.setConsentDebugSettings(builder.build())
        }
        val builder2 = response.build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        if (debug) {
            AppLogger.debug("userConsentSDK isTagForUnderAgeOfConsent false, consentStatus " + consentInformation.getConsentStatus())
        }
        consentInformation.requestConsentInfoUpdate(activity, builder2, ConsentSuccessListener(this, 2, consentInformation), ConsentErrorListener(this, 0))
    }

    /**
     * Padding values come from remote config as dp and are converted with the screen density; for
     * example, 8 at density 2.75 gives 22 px. The top padding is set first, and the bottom call
     * reads paddingTop back, so both survive.
     */
    fun showBanner() {
        val holder = bannerHolder
        if (holder != null) {
            val num = holder.topPaddingKey?.let { remoteConfig.config.getLong(it).toInt() }
            val frameLayout: FrameLayout = holder.container
            if (num != null) {
                frameLayout.setPadding(frameLayout.paddingLeft, (num.toInt() * context.resources.displayMetrics.density).toInt(), frameLayout.paddingRight, frameLayout.paddingBottom)
            }
            val num2 = holder.bottomPaddingKey?.let { remoteConfig.config.getLong(it).toInt() }
            if (num2 != null) {
                frameLayout.setPadding(frameLayout.paddingLeft, frameLayout.paddingTop, frameLayout.paddingRight, (num2.toInt() * context.resources.displayMetrics.density).toInt())
            }
            val w = AdListener(this, holder)
            lifecycleObserver = w
            lifecycleOwner.lifecycle.addObserver(w)
            val hiddenState = holder.adsHidden
            // The AdView is built only when adsHidden is absent or not true, but the state
            // coroutine below is launched in both cases.
            if (hiddenState == null || hiddenState.value != true) {
                initAdView(frameLayout, holder.adUnitId, holder.allowRandomSize)
            }
            loadJob = lifecycleOwner.lifecycleScope.launch { bannerStateCoroutine(holder) }
        }
        // The interstitial path runs even without a banner holder, as long as no load was
        // requested, no ad is held and adUnitId is non-null.
        if (!adsRequested) {
            if (bannerAd == null) {
                val str = adUnitId
                if (str != null) {
                    lifecycleOwner.lifecycleScope.launch { interstitialLoadCoroutine(str) }
                }
            }
        }
    }

    /**
     * Requires frameLayout's parent to be a View, since its width drives the ad size; any other
     * parent type makes the cast throw.
     */
    fun initAdView(frameLayout: FrameLayout, unitId: String, allowRandomSize: Boolean) {
        if (debug) {
            AppLogger.debug("initAdView")
        }
        val f2 = AdView(context)
        f2.setAdSize(getAdSizeAdaptive(f2.context, frameLayout.parent as View, allowRandomSize))
        f2.setAdUnitId(unitId)
        // Fills the container width and wraps the height.
        f2.setLayoutParams(FrameLayout.LayoutParams(-1, -2))
        val context2 = f2.context
        f2.setAdListener(BannerAdListener(this, f2, context2, frameLayout))
        frameLayout.addView(f2)
        // AdViewTask is posted to the view's queue, so it runs after the view has been added to
        // frameLayout.
        f2.post(AdViewTask(this, f2, 0))
    }

    /**
     * In portrait with allowRandomSize, half of the calls return the fixed BANNER size. Otherwise
     * the width in dp comes from the view, or from the full display when the view is not laid out
     * yet. Example: 1080 px at density 2.75 gives i = 392, and a 2340 px screen gives 851 dp, so
     * maxHeight is min(90, 128) = 90. Because 392 ≤ 432, the height is round(392 / 320 × 50) = 61,
     * and the result is AdSize(392, 61).
     */
    fun getAdSizeAdaptive(context: Context, view: View, allowRandomSize: Boolean): AdSize {
        val k: AdSize
        if (allowRandomSize && context.getResources().getConfiguration().orientation == 1) {
            if (Random.nextInt(2) == 0) {
                return AdSize.BANNER
            }
        }
        val windowManager = context.getSystemService("window") as WindowManager
        val f = context.getResources().getDisplayMetrics().density
        var fWidth = view.width.toFloat()
        if (fWidth == 0.0f) {
            val displayMetrics2 = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics2)
            fWidth = displayMetrics2.widthPixels.toFloat()
        }
        if (debug) {
            AppLogger.debug("getAdSizeAdaptive " + f + " " + fWidth + " " + view.getWidth())
        }
        val i = (fWidth / f).toInt()
        // Anchored adaptive height: scaled from the standard banner sizes,
        // at most 15% of the screen height (and 90dp), at least 50dp
        val resources: Resources? = (context.applicationContext ?: context).resources
        val displayMetrics = resources?.displayMetrics
        val screenHeight = if (resources != null && displayMetrics != null && resources.configuration != null) {
            Math.round(displayMetrics.heightPixels / displayMetrics.density)
        } else {
            -1
        }
        // Without resources or display metrics, the screen height is -1 and AdSize.INVALID is
        // returned.
        if (screenHeight == -1) {
            k = AdSize.INVALID
        } else {
            val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
            val height = if (i > 655) {
                Math.round((i / 728.0f) * 90.0f)
            } else if (i > 632) {
                81
            } else if (i > 526) {
                Math.round((i / 468.0f) * 60.0f)
            } else if (i > 432) {
                68
            } else {
                Math.round((i / 320.0f) * 50.0f)
            }
            // The final height is clamped to maxHeight and then raised to at least 50, so 50 wins
            // when maxHeight is smaller.
            k = AdSize(i, Math.max(Math.min(height, maxHeight), 50))
        }
        return k
    }

    companion object : AdManagerCompanion() {
        @JvmStatic
        fun initAdsSafely(manager: AdBannerManager, context: Context, consentInfo: ConsentInformation) {
            synchronized(manager) {
                if (manager.debug) {
                    AppLogger.debug("initAdmob, isMobileAdsInitialized: " + BannerState.sInitialized.get() + ", canRequestAds: " + consentInfo.canRequestAds() + ", privacyOptionsStatus: " + consentInfo.getPrivacyOptionsRequirementStatus())
                }
                if (consentInfo.canRequestAds()) {
                    val isMobileAdsInitialized = BannerState.sInitialized.get()
                    if (isMobileAdsInitialized) {
                        manager.showBanner()
                    } else {
                        val hashedIds: List<String>
                        // The hashed ANDROID_ID is added to the test device list only in debug
                        // builds; configured deviceIds are always included. The request
                        // configuration is set only if the combined list is non-empty.
                        if (manager.debug) {
                            val hashedId = hashedAndroidId(context)
                            hashedIds = if (hashedId != null) listOf(hashedId) else emptyList()
                        } else {
                            hashedIds = emptyList()
                        }
                        val list2 = manager.deviceIds + hashedIds
                        if (list2.isNotEmpty()) {
                            val mutableList2 = ArrayList<String>()
                            mutableList2.clear()
                            mutableList2.addAll(list2)

                            MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(mutableList2).build())
                        }
                        try {
                            MobileAds.initialize(context, AdapterStatusLogger(manager))
                            if (manager.appMuted) {
                                MobileAds.setAppMuted(true)
                            }
                            // The flag is set right after initialize returns, without waiting for
                            // the adapter status callback. If initialize throws, the flag stays
                            // false, no banner is shown, and debug builds show the message in a
                            // Toast.
                            BannerState.sInitialized.set(true)
                            manager.showBanner()
                        } catch (th: Throwable) {
                            th.printStackTrace()
                            if (manager.debug) {
                                val str = th.message ?: th.toString()
                                Toast.makeText(context, str, 1).show()
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun checkConsent(manager: AdBannerManager, consentInfo: ConsentInformation) {
            val listenerZzb = ConsentFormCallback(manager, consentInfo)
            val activity = manager.activity
            if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                listenerZzb.onConsentFormDismissed(null)
            } else {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listenerZzb)
            }
        }

        @JvmStatic
        fun destroyAdViews(self: AdBannerManager, frameLayout: FrameLayout) {
            var i = 0
            while (i < frameLayout.childCount) {
                val childAt = frameLayout.getChildAt(i)
                i++
                if (childAt == null) {
                    throw IndexOutOfBoundsException()
                } else if (childAt is AdView) {
                    try {
                        childAt.pause()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
        }

        @JvmStatic
        fun pauseAdViews(self: AdBannerManager, frameLayout2: FrameLayout) {
            var i = 0
            while (i < frameLayout2.childCount) {
                val childAt = frameLayout2.getChildAt(i)
                i++
                if (childAt == null) {
                    throw IndexOutOfBoundsException()
                } else if (childAt is AdView) {
                    try {
                        // Same per-child handling as destroyAdViews: only AdView children are
                        // affected, and each failure is caught separately.
                        childAt.resume()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
        }

        // MD5 of the device's ANDROID_ID in upper-case hex, used as a test device id
        @JvmStatic
        fun hashedAndroidId(context: Context): String? {
            // Any failure, including a null ANDROID_ID or a missing digest algorithm, is caught
            // and yields null. Callers skip adding an id in that case.
            try {
                val androidId = Settings.Secure.getString(context.getContentResolver(), "android_id")
                val instance = MessageDigest.getInstance("MD5")
                val bytes = androidId.toByteArray(Charsets.UTF_8)
                instance.update(bytes)
                val digest = instance.digest()
                val stringBuffer = StringBuffer()
                for (b1 in digest) {
                    stringBuffer.append(Integer.toHexString(b1.toInt() and 255))
                }
                val str2 = stringBuffer.toString()
                val uppercase = str2.uppercase(Locale.ENGLISH)
                return uppercase
            } catch (th: Throwable) {
                th.printStackTrace()
                return null
            }
        }

        @JvmStatic
        fun applyRequestConfig(adView: AdView) {
            try {
                adView.loadAd(AdRequest.Builder().build())
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }
}
