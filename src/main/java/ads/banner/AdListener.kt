package ads.banner

import ads.model.BannerHolder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdView

/**
 * Lifecycle observer of a banner session (AdBannerManager.lifecycleObserver): the AdViews in the
 * holder's container pause and resume with the screen and are destroyed with it.
 */
class AdListener(private val manager: AdBannerManager, private val holder: BannerHolder) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        AdBannerManager.pauseAdViews(manager, holder.container)
    }

    override fun onPause(owner: LifecycleOwner) {
        AdBannerManager.destroyAdViews(manager, holder.container)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val container = holder.container
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is AdView) {
                try {
                    child.destroy()
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
    }
}
