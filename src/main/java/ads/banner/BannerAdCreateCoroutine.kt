package ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * Пересоздание AdView: новый баннер занимает место текущего в контейнере.
 */
internal fun AdBannerManager.bannerAdCreateCoroutine(context: Context, currentAdView: e2.f_2, container: FrameLayout) {
    if (debug) C6.a_2.a.b("recreateBannerAd")
    // The container stays hidden until the new banner's listener reacts to loading.
    container.visibility = View.GONE

    val newAdView = e2.f_2(context).apply {
        // Size is computed from the container's parent, so the container must already be attached
        // to a View.
        adSize = getAdSizeAdaptive(context, container.parent as View, false)
        adUnitId = currentAdView.adUnitId
        // Layout params are reused from the old view so the replacement keeps the same placement.
        layoutParams = currentAdView.layoutParams as FrameLayout.LayoutParams
        adListener = BannerAdListener(this@bannerAdCreateCoroutine, this, context, container)
    }

    currentAdView.a()
    container.removeView(currentAdView)
    container.addView(newAdView)
    // Follow-up work on the old view is posted to its queue, so it runs after this swap.
    currentAdView.post(AdViewTask(this, currentAdView, 1))
}
