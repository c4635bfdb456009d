/*
 * Shows a draggable control bar as an overlay window and keeps it wired to app state while it is
 * visible. The constructor inflates the bar, attaches the click and touch listeners, and prepares
 * layout params whose starting position comes from stored preferences, with separate values for
 * portrait and landscape. show() first calls hide(true) to detach any existing window. It then
 * adds the view, starts observing the repository's LiveData, and registers a configuration-change
 * receiver; the y and b observers are added only when their buttons are listed in overlayButtons.
 * hide() undoes these steps only while the view is attached, then runs the dismiss callback unless
 * told to skip it.
 */
package app.overlay

import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.camera.util.StorageUtils
import app.databinding.recording.ControlBarBinding
import app.recording.model.AppPreferences
import app.media.MediaRepository
import kotlinx.coroutines.Job

class FloatingWindow(
    @JvmField val context: Context,
    @JvmField val settings: AppPreferences,
    @JvmField val mediaRepository: MediaRepository,
    dismissCallback: ActionFunction
) {
    @JvmField val binding: ControlBarBinding
    lateinit var layoutParams: WindowManager.LayoutParams
    @JvmField val rootView: View
    @JvmField val windowManager: WindowManager
    /**
     * Run by hide() unless skipCallback is true, so the hide(true) inside show() never triggers
     * it.
     */
    val dismissCallback: Function0<*>
    @JvmField var windowListener: Job? = null
    @JvmField var startX = 0
    @JvmField var startY = 0
    @JvmField var touchX = 0
    @JvmField var touchY = 0
    @JvmField var dragging = false
    @JvmField var dragState = -1
    /**
     * Kept as fields so that hide() removes the same observer instances that show() added.
     */
    val zObserver: StateObserver
    val yObserver: StateObserver
    val bObserver: StateObserver
    /**
     * Must be the same instance in show() and hide() so that unregisterReceiver matches the
     * registration.
     */
    val configReceiver: DispatchReceiver

    init {
        val ctx = context
        val wm = ctx.getSystemService("window") as WindowManager
        windowManager = wm
        val inflater = LayoutInflater.from(context)
        val controlBarInstance = ControlBarBinding.DEFAULT_VALUE
        val binding = DataBindingUtil.inflate<ControlBarBinding>(inflater, 2131558467, null, false)
        this.binding = binding
        binding.setSettings(settings)
        // Each ControlClickListener receives this window and an action index from 0 to 5; the
        // switch button instead uses a MultiActionClickListener that also receives the binding.
        binding.torchButton.setOnClickListener(ControlClickListener(this, 0))
        binding.zoomInButton.setOnClickListener(ControlClickListener(this, 1))
        binding.galleryButton.setOnClickListener(ControlClickListener(this, 2))
        this.binding.menuButton.setOnClickListener(ControlClickListener(this, 3))
        this.binding.shutterButton.setOnClickListener(ControlClickListener(this, 4))
        this.binding.switchButton.setOnClickListener(MultiActionClickListener(this, 0, this.binding))
        this.binding.zoomOutButton.setOnClickListener(ControlClickListener(this, 5))
        this.rootView = this.binding.root
        val touchListener = DragTouchListener(this, 0)
        val obsZ = StateObserver(this, 2)
        this.zObserver = obsZ
        val obsY = StateObserver(this, 0)
        this.yObserver = obsY
        val obsB = StateObserver(this, 1)
        this.bObserver = obsB
        val configRcv = DispatchReceiver(this, 0)
        this.configReceiver = configRcv
        this.rootView.setOnTouchListener(touchListener)
        this.layoutParams = WindowManager.LayoutParams()
        // The window type depends on API level, and show() may replace the pre-26 type once if
        // adding the window fails.
        if (Build.VERSION.SDK_INT >= 26) {
            this.layoutParams.type = 2038
        } else {
            this.layoutParams.type = 2005
        }
        val lp = this.layoutParams
        lp.gravity = 17
        lp.format = -3
        lp.flags = 8
        lp.setTitle(this.context.getString(2131951649))
        this.layoutParams.width = -2
        this.layoutParams.height = -2
        // The orientation is read only at construction; portrait uses one pair of stored
        // coordinates, and any other orientation uses the landscape pair.
        val orientation = this.context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val xProp = settings.floatWindowXPref
            val props = AppPreferences.propertyDescriptors
            val xPrefProperty = props[91]
            val xPref = xProp.getValue(settings, xPrefProperty)
            this.layoutParams.x = xPref
            val yProp = settings.floatWindowYPref
            val yPrefProperty = props[92]
            val yPref = yProp.getValue(settings, yPrefProperty)
            this.layoutParams.y = yPref
        } else {
            val xLandProp = settings.floatWindowLandXPref
            val props = AppPreferences.propertyDescriptors
            val xLandProperty = props[93]
            val xLand = xLandProp.getValue(settings, xLandProperty)
            this.layoutParams.x = xLand
            val yLandProp = settings.floatWindowLandYPref
            val yLandProperty = props[94]
            val yLand = yLandProp.getValue(settings, yLandProperty)
            this.layoutParams.y = yLand
        }
        this.dismissCallback = dismissCallback
    }

    fun hide(skipCallback: Boolean) {
        // Cleanup runs only while the view is attached and has a window token; on the first show()
        // nothing is attached, so only the callback check applies.
        if (rootView.windowToken != null) {
            try {
                windowManager.removeView(rootView)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            mediaRepository.zData.removeObserver(zObserver)
            // Mirrors the checks in show(), so an observer is removed only when it would have been
            // added under the same overlayButtons setting.
            if (settings.overlayButtons.contains(settings.context.getString(2131952063))) {
                mediaRepository.yData.removeObserver(yObserver)
            }
            if (settings.overlayButtons.contains(settings.context.getString(2131952065))) {
                mediaRepository.bData.removeObserver(bObserver)
            }
            // Errors here are ignored, for example when the earlier registration failed and the
            // receiver was never registered.
            try {
                context.unregisterReceiver(configReceiver)
            } catch (_: Throwable) {
            }
        }
        if (!skipCallback) {
            dismissCallback.invoke()
        }
    }

    /**
     * Failures are only logged, so the window can stay shown without receiving configuration
     * updates.
     */
    fun registerConfigReceiver() {
        val intentArray = arrayOf("android.intent.action.CONFIGURATION_CHANGED")
        try {
            val filter = IntentFilter()
            filter.addAction(intentArray[0])
            context.registerReceiver(configReceiver, filter)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun show() {
        val lp = layoutParams
        // Detaching first stops repeated calls from adding the view twice or registering observers
        // twice; passing true keeps the dismiss callback from running.
        hide(true)
        try {
            binding.setSettings(settings)
            // If addView or any later step throws, the remaining steps are skipped and the catch
            // block decides whether to retry.
            windowManager.addView(rootView, lp)
            mediaRepository.zData.observeForever(zObserver)
            if (settings.overlayButtons.contains(settings.context.getString(2131952063))) {
                mediaRepository.yData.observeForever(yObserver)
            }
            if (settings.overlayButtons.contains(settings.context.getString(2131952065))) {
                mediaRepository.bData.observeForever(bObserver)
            }
            registerConfigReceiver()
        } catch (t: Throwable) {
            t.printStackTrace()
            // On API 25 and below, a BadTokenException with the initial type switches the type and
            // calls show() once more. The new type fails the equality check, so the retry cannot
            // repeat. Every other failure ends with a long toast.
            if (Build.VERSION.SDK_INT <= 25) {
                if (t is WindowManager.BadTokenException) {
                    val prevType = lp.type
                    // Retry with the system overlay type when the toast type is rejected
                    if (prevType == 2005) {
                        lp.type = 2006
                        show()
                        return
                    }
                }
            }
            StorageUtils.showLongToast(context, 2131951851)
        }
    }
}
