package ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.util.AppLogger
import com.google.android.gms.ads.AdView

/**
 * Пересоздание AdView: новый баннер занимает место текущего в контейнере.
 */
internal fun AdBannerManager.bannerAdCreateCoroutine(context: Context, currentAdView: AdView, container: FrameLayout) {
    if (debug) AppLogger.debug("recreateBannerAd")
    // The container stays hidden until the new banner's listener reacts to loading.
    container.visibility = View.GONE

    val newAdView = AdView(context).apply {
        // Size is computed from the container's parent, so the container must already be attached
        // to a View.
        adSize = getAdSizeAdaptive(context, container.parent as View, false)
        adUnitId = currentAdView.adUnitId
        // Layout params are reused from the old view so the replacement keeps the same placement.
        layoutParams = currentAdView.layoutParams as FrameLayout.LayoutParams
        adListener = BannerAdListener(this@bannerAdCreateCoroutine, this, context, container)
    }

    currentAdView.destroy()
    container.removeView(currentAdView)
    container.addView(newAdView)
    // The new view loads once it is attached and laid out.
    newAdView.post(AdViewTask(this, newAdView, 1))
}
