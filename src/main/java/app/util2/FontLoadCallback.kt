/*
 * Gathers static helpers on an abstract callback type whose subclasses receive location updates,
 * errors and events through three abstract methods. The main helpers build the app's recording
 * objects lazily and cache them on the App instance, each under a lock on the application object.
 * getLifecycleHelper makes the GpxWriter, getServiceController a LocationTracker that uses it,
 * getRecordingController a legacy or Camera2 camera controller that uses the tracker, and
 * getMainController a RecordingController over all of them. releaseControllers closes the
 * recorder, tracker and camera controllers and clears all four fields. updateRecordingState uses
 * screen visibility flags and camera state to decide whether to start recording now or to leave a
 * pending action on the camera. The remaining helpers stand alone: trace status through
 * reflection, the dynamite class loader, the WebView provider factory, motion easing attributes,
 * typeface weight adjustment, integer code mappings and small string checks.
 */
package app.util2

import androidx.core.view.animation.PathInterpolatorCompat as Easing
import app.camera.Camera2Controller
import app.camera.CameraController
import app.camera.LegacyCamera
import app.camera.util.CameraSupport
import app.camera.util.ToastMessage
import androidx.appcompat.widget.TooltipCompat
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import kotlinx.coroutines.CoroutineDispatcher as EventBatch
import app.location.GpxWriter
import app.location.LocationTracker
import app.media.MediaRepository
import app.overlay.ActionFunction
import app.overlay.FloatingWindow
import app.overlay.TaskRunnable
import com.google.android.gms.tasks.Tasks
import app.recording.RecordingController
import app.recording.model.AppPreferences
import app.service2.PendingCheck
import app.service2.PendingStart
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease
import app.tasks.DispatchTask
import app.retry.RetryPolicy
import android.animation.TimeInterpolator
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.webkit.WebView
import android.widget.Toast
import androidx.core.graphics.PathParser
import androidx.core.math.MathUtils
import androidx.lifecycle.LifecycleCoroutineScope as A_2
import androidx.lifecycle.LifecycleOwner as X_2
import androidx.lifecycle.lifecycleScope
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.app.App
import com.quadelix.droiddashcam.service.RecorderService
import com.quadelix.droiddashcam.ui.rec.RecActivity
import com.quadelix.droiddashcam.ui.settings.PrefsActivity
import com.quadelix.droiddashcam.ui.videos.VideosActivity
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.LinkedHashSet
import java.util.regex.Pattern

/**
 * Abstract callback whose companion holds process-wide static helpers plus four cached fields for
 * the dynamite loader and trace reflection.
 */
abstract class FontLoadCallback {
    companion object {
        /**
         * Cached result of getDynamiteLoader. A null result is never treated as cached, so every
         * call retries the lookup while this stays null.
         */
        @JvmField
        var dynamiteClassLoader: ClassLoader? = null

        /**
         * Thread that findDynamiteThread found or started. Once it is set, later lookups reuse it
         * even when reading its class loader failed.
         */
        @JvmField
        var dynamiteThread: Thread? = null

        /**
         * Value of Trace.TRACE_TAG_APP read through reflection in isTraceEnabled. It stays 0 until
         * that reflective lookup first runs.
         */
        @JvmField
        var traceTagApp: Long = 0

        /**
         * Reflected Trace.isTagEnabled. It stays null while Trace.isEnabled can be called
         * directly, so the reflective path runs only after that direct call fails with a linkage
         * error.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmStatic
        fun setTooltip(view: View, sequence: CharSequence?) {
            // From API 26 the platform tooltip is used; older versions use the AppCompat handler.
            TooltipCompat.setTooltipText(view, sequence)
        }

        @JvmStatic
        fun showOverlayIfAllowed(context: Context, preferences: AppPreferences, repository: MediaRepository): Boolean {
            // The App instance serves as the lock and also holds the cached overlay. If the
            // application context is not App, the cast throws ClassCastException.
            val app = context.applicationContext as App

            synchronized(app) {
                // The overlay is never shown while the recording, videos or settings screen is in
                // front. Each of these cases returns false without touching the window.
                if (RecActivity.isVisible.get()) return false
                if (VideosActivity.isInForeground) return false
                if (PrefsActivity.settingsVisible) return false

                //check if overlay permission is granted
                if (!Settings.canDrawOverlays(context)) {
                    return false
                }

                // The FloatingWindow is created once and kept in app.overlayStore, so later calls
                // reuse the same window and action handler.
                var f: FloatingWindow? = app.overlayStore
                if (f == null) {
                    val action = ActionFunction(app, 7)

                    //inject a reference to our action handler interface
                    f = FloatingWindow(context, preferences, repository, action)
                    app.overlayStore = f
                }
                //check if our overlay view is already attached. if so, return true
                if (f.rootView.windowToken != null) {
                    return true
                }

                //show it; the overlay is not reported as attached yet
                f.show()
                return false
            }
        }

        /**
         * Forwards its arguments unchanged to updateRecordingState.
         */
        @JvmStatic
        fun handleCameraAvailable(context: Context, camera: CameraController, recorder: RecordingController, fromService: Boolean) =
            updateRecordingState(context, camera, recorder, fromService)

        @JvmStatic
        fun hideOverlay(context: Context) {
            val app = context.applicationContext as App
            synchronized(app) {
                // Hides an existing window only. The window stays cached in overlayStore, so
                // showOverlayIfAllowed can show it again later.
                app.overlayStore?.hide(false)
            }
        }

        /**
         * Returns early while settings are shown or recording is already active. When no surface
         * action is pending, it takes one of four paths. It starts at once if the recording screen
         * is visible and the camera is opening. It starts, and outside the service also launches
         * RecorderService, if the camera is opening but no frame is ready. If the camera reports
         * recording, it queues PendingStart. Otherwise it queues PendingCheck and restarts the
         * camera.
         */
        @JvmStatic
        fun updateRecordingState(
            context: Context, camera: CameraController,
            recorder: RecordingController, fromService: Boolean
        ) {
            //check if settings are visible
            if (PrefsActivity.settingsVisible) {
                val appContext: Context = context.applicationContext
                val res: String = appContext.getString(R.string.toast_stop_recording)
                val mm = ToastMessage(Toast.LENGTH_LONG, appContext, res, true)
                // ToastMessage is shown directly on the main thread. From any other thread it is
                // posted to a main-looper Handler, wrapped in a TaskRunnable.
                if (Looper.getMainLooper().isCurrentThread()) {
                    mm.show()
                } else {
                    Handler(Looper.getMainLooper()).post(TaskRunnable(mm, 2))
                }
                return
            }

            //check if recording is active
            if (RecordingController.isRecordingActive(false)) {
                return
            }

            //only act when no pending surface action is registered
            if (camera.secondarySurfaceFunction == null && camera.primarySurfaceFunction == null) {
                if (RecActivity.isVisible.get() && camera.openInProgress.get()) {
                    if (recorder.canStartRecording()) {
                        recorder.startRecording()
                    }
                } else if (camera.openInProgress.get() && !camera.isFrameReady.get()) {
                    if (recorder.canStartRecording()) {
                        recorder.startRecording()
                        if (!fromService) {
                            RecorderService.startRecorder(context)
                        }
                    }
                } else if (camera.isRecording()) {
                    // Stores recorder, fromService and context in primarySurfaceFunction. While
                    // this field is set, the guard above makes later calls skip all four branches.
                    camera.primarySurfaceFunction = PendingStart(recorder, fromService, context)

                    //close camera if no one else needs it
                    if (!(RecActivity.isVisible.get()
                                || camera.openInProgress.get()
                                || camera.isFrameReady.get()
                                || camera.isStarting.get())
                    ) {
                        camera.resetSurfaces(false)
                    }
                } else {
                    // The same guard applies here: while secondarySurfaceFunction is set, repeated
                    // calls do nothing until it is cleared.
                    camera.secondarySurfaceFunction = PendingCheck(context, camera, recorder, fromService)
                    // A restart is requested only when the camera is not already starting, so
                    // repeated checks do not trigger a second restart.
                    if (!camera.isStarting.get()) {
                        camera.restartCamera(true)
                    }
                }
            }
        }

        /**
         * Returns the context class loader of the "GmsDynamite" thread, finding or creating
         * that thread on first use. Both the thread and the class loader are cached.
         */
        @JvmStatic
        @Synchronized
        fun getDynamiteLoader(): ClassLoader? {
            // The lookup runs only while no loader is cached. A null result leaves the field null,
            // so the next call searches again.
            if (dynamiteClassLoader == null) {
                var thread: Thread? = dynamiteThread
                var classLoader: ClassLoader? = null

                if (thread == null) {
                    // The search starts at the main thread's thread group. If there is no group,
                    // no thread is found or created and the loader stays null.
                    val mainGroup: ThreadGroup? = Looper.getMainLooper().thread.threadGroup
                    thread = if (mainGroup == null) {
                        null
                    } else {
                        // The Void class object is a lock shared by every caller that synchronizes
                        // on it, so enumerating and creating the thread cannot race between such
                        // callers.
                        synchronized(Void::class.java) {
                            findDynamiteThread(mainGroup)
                        }
                    }
                    // Cached even when null. A null value sends the next call through the search
                    // again, because the check above tests for null.
                    dynamiteThread = thread
                }

                val lockThread: Thread? = thread
                if (lockThread != null) {
                    // Reads the context class loader under the thread's own monitor. A
                    // SecurityException is logged and leaves classLoader null.
                    synchronized(lockThread) {
                        try {
                            classLoader = lockThread.contextClassLoader
                        } catch (se: SecurityException) {
                            Log.w(
                                "DynamiteLoaderV2CL",
                                "Failed to get thread context classloader " + se.message
                            )
                        }
                    }
                }
                dynamiteClassLoader = classLoader
            }
            return dynamiteClassLoader
        }

        /**
         * First tries to find a ThreadGroup called 'dynamiteLoader' under [group].
         * If there is no such group, creates it.  Then searches for a thread called 'GmsDynamite'
         * under the 'dynamiteLoader' group.  If there is no such Thread, creates and starts it.
         *
         * @param group the group to search in
         * @return the found or created thread, or null if the search failed before one was created
         */
        private fun findDynamiteThread(group: ThreadGroup): Thread? {
            // Holds the created thread so the catch block can still return it if setting its
            // loader or starting it throws a SecurityException.
            var result: Thread? = null
            try {
                // Try to find the ThreadGroup
                val list: Array<ThreadGroup?> = arrayOfNulls<ThreadGroup>(group.activeGroupCount())
                group.enumerate(list)
                var dynamiteLoaderThreadGroup: ThreadGroup? = null
                for (tg: ThreadGroup? in list) {
                    if ("dynamiteLoader" == tg!!.name) {
                        dynamiteLoaderThreadGroup = tg
                        break
                    }
                }
                if (dynamiteLoaderThreadGroup == null) {
                    // When no group matched, a new dynamiteLoader group is created as a child of
                    // group.
                    dynamiteLoaderThreadGroup = ThreadGroup(group, "dynamiteLoader")
                }

                // Now try to find the Thread
                val list2: Array<Thread?> = arrayOfNulls<Thread>(dynamiteLoaderThreadGroup.activeCount())
                dynamiteLoaderThreadGroup.enumerate(list2)
                for (thread: Thread? in list2) {
                    if ("GmsDynamite" == thread!!.name) {
                        return thread
                    }
                }

                val created = Thread(dynamiteLoaderThreadGroup, "GmsDynamite")
                result = created
                // A thread created here starts with a null context class loader. getDynamiteLoader
                // therefore reads null from it and, since null is not cached, reads again on the
                // next call.
                created.contextClassLoader = null
                // The thread is started so that later enumerations find it, because they copy only
                // live threads.
                created.start()
                return created
            } catch (se: SecurityException) {
                Log.w(
                    "DynamiteLoaderV2CL",
                    "Failed to enumerate thread/threadgroup " + se.message
                )
                return result
            }
        }

        @JvmStatic
        fun getRecordingController(
            context: Context, preferences: AppPreferences, repository: MediaRepository,
            eventBatch: EventBatch
        ): CameraController {
            val app = context.applicationContext as App
            synchronized(app) {
                // Creates the camera controller once per App under the App lock. It is a
                // LegacyCamera when CameraSupport reports a legacy device and a Camera2Controller
                // otherwise. Both receive the main handler, the process lifecycle scope and the
                // tracker from getServiceController.
                if (app.settingsStore == null) {
                    if (CameraSupport.isLegacyDevice(app)) {
                        val isForeground: Boolean = App.isForeground
                        // JVM monitors are reentrant, so this nested getter can take the lock
                        // again on the same thread without deadlocking.
                        val controller: LocationTracker = getServiceController(app, preferences, repository, eventBatch)
                        val handler: Handler = app.mainHandler
                        val lifecycleOwner: X_2 = app.processLifecycleOwner
                        val lifecycleCoroutineScope: A_2 = lifecycleOwner.lifecycleScope
                        app.settingsStore = LegacyCamera(
                            handler,
                            lifecycleCoroutineScope,
                            app,
                            repository,
                            controller,
                            preferences
                        )
                    } else {
                        val isForeground: Boolean = App.isForeground
                        val controller: LocationTracker = getServiceController(app, preferences, repository, eventBatch)
                        val handler: Handler = app.mainHandler
                        val lifecycleOwner: X_2 = app.processLifecycleOwner
                        val lifecycleCoroutineScope: A_2 = lifecycleOwner.lifecycleScope
                        app.settingsStore = Camera2Controller(
                            handler,
                            lifecycleCoroutineScope,
                            app,
                            repository,
                            controller,
                            preferences
                        )
                    }
                }
                return app.settingsStore!!
            }
        }

        /**
         * Closes the recorder first, then the tracker, then the camera, so the RecordingController
         * that was built over the other two is closed before them. The GpxWriter is only dropped,
         * not closed. Every field is nulled so the getters build fresh instances on their next
         * call.
         */
        @JvmStatic
        fun releaseControllers(context: Context, checkVisible: Boolean) {
            // Passing checkVisible as false forces the release even while the recording screen is
            // visible.
            if (checkVisible && RecActivity.isVisible.get()) {
                //dont close while activity is visible
                return
            }
            val app = context.applicationContext as App
            synchronized(app) {
                val recorderStore = app.recorderStore
                if (recorderStore != null) {
                    recorderStore.close()
                    app.recorderStore = null
                }
                val sessionStore = app.sessionStore
                if (sessionStore != null) {
                    sessionStore.close()
                    app.sessionStore = null
                }
                val settingsStore = app.settingsStore
                if (settingsStore != null) {
                    settingsStore.close()
                    app.settingsStore = null
                }
                app.appComponent = null

                try {
                    // Requests a collection after the references are dropped. Any throwable is
                    // only printed, so the release itself still completes.
                    System.gc()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun getMainController(
            context: Context, preferences: AppPreferences,
            repository: MediaRepository, eventBatch: EventBatch
        ): RecordingController {
            val app = context.applicationContext as App
            synchronized(app) {
                // Built last because its constructor arguments call the camera, tracker and
                // GpxWriter getters. Each getter reuses its cached instance or creates one, so all
                // four objects share the same tracker and writer.
                if (app.recorderStore == null) {
                    val state: X_2 = app.processLifecycleOwner

                    val isForeground: Boolean = App.isForeground
                    app.recorderStore = RecordingController(
                        getRecordingController(app, preferences, repository, eventBatch),
                        preferences,
                        app,
                        getServiceController(app, preferences, repository, eventBatch),
                        state.lifecycleScope,
                        getLifecycleHelper(app, preferences), repository, eventBatch
                    )
                }
                return app.recorderStore!!
            }
        }

        @JvmStatic
        fun getServiceController(
            context: Context, preferences: AppPreferences, repository: MediaRepository,
            eventBatch: EventBatch
        ): LocationTracker {
            val app = context.applicationContext as App
            synchronized(app) {
                // The tracker and the RecordingController receive the same GpxWriter from
                // getLifecycleHelper.
                if (app.sessionStore == null) {
                    val state: X_2 = app.processLifecycleOwner

                    val isForeground: Boolean = App.isForeground

                    app.sessionStore = LocationTracker(
                        app,
                        preferences,
                        state.lifecycleScope,
                        getLifecycleHelper(app, preferences), eventBatch, repository
                    )
                }
                return app.sessionStore!!
            }
        }

        @JvmStatic
        fun getLifecycleHelper(app: App, preferences: AppPreferences): GpxWriter {
            val application = app.applicationContext as App
            synchronized(application) {
                // The GpxWriter is created once and kept in appComponent. releaseControllers sets
                // this field to null without closing the writer.
                if (application.appComponent == null) {
                    val state: X_2 = application.processLifecycleOwner

                    application.appComponent = GpxWriter(
                        application,
                        preferences,
                        state.lifecycleScope
                    )
                }
                return application.appComponent!!
            }
        }

        /**
         * Identity mapping for 0 to 5: for example mapState(3) returns 3, while mapState(6) throws
         * NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun mapState(state: Int): Int {
            return when (state) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun clearViewTags(view: View) {
            // Calls onRelease on the pooling-container listeners of the view and all its
            // descendants, the last added first.
            view.callPoolingContainerOnRelease()
        }

        /**
         * Returns early once the proxy_notification_initialized flag in the
         * com.google.firebase.messaging preferences is true. The code shown here only reads that
         * flag and never writes it.
         */
        @JvmStatic
        fun initNotificationDelegation(context: Context) {
            /* Check if we've run already. If we have, return early. */
            val preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            if (preferences.getBoolean("proxy_notification_initialized", false)) {
                return
            }

            /* Get whether we should proxy notification events from metadata */
            var proxyEnabled = true
            // Delegation defaults to enabled. A missing package manager, missing metadata, a
            // missing key or an unknown package all leave it true; only an explicit boolean in the
            // metadata can turn it off.
            try {
                val appContext: Context = context.applicationContext
                val pm: PackageManager? = appContext.packageManager
                if (pm != null) {
                    val ai: ApplicationInfo? =
                        pm.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                    proxyEnabled = if (ai != null && ai.metaData != null &&
                        ai.metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                    ) {
                        ai.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                    } else true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                proxyEnabled = true
            }
            val shouldDelegateNotifications: Boolean = proxyEnabled

            // From Android 10 (Q), a DispatchTask runs synchronously with the flag and a fresh
            // completion source. Below Q, only an already-completed task is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val completionSource = CompletionSource<Void>()
                val dispatchTask = DispatchTask(
                    context,
                    shouldDelegateNotifications, completionSource
                )
                dispatchTask.run()
            } else {
                Tasks.forResult<Void>(null)
            }
        }

        /**
         * Merges the two strings character by character, starting with [first].
         * [first] must be as long as [second] or one character longer.
         */
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // For example, ("ace", "bd") gives "abcde" and ("ab", "cd") gives "acbd". ("a", "abc")
            // throws, because the difference is -2.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val result = StringBuilder(first.length + second.length)
            for (index in 0 until first.length) {
                result.append(first[index])
                // Appends from second only while it still has a character at index. When first is
                // one character longer, this skips just the final step.
                if (second.length > index) {
                    result.append(second[index])
                }
            }
            return result.toString()
        }

        /**
         * Returns true if tracing is currently enabled for the app.
         */
        @JvmStatic
        val isTraceEnabled: Boolean
            get() {
                // Tries the direct platform call first. If that method is missing, the linkage
                // errors are swallowed and the reflective path below is used.
                try {
                    // Once reflection has succeeded, the method field is non-null, so later reads
                    // skip the direct call and go straight to reflection.
                    if (isTagEnabledMethod == null) {
                        return Trace.isEnabled()
                    }
                } catch (ignored: NoSuchMethodError) {
                } catch (ignored: NoClassDefFoundError) {
                }
                try {
                    if (isTagEnabledMethod == null) {
                        val traceTagAppField: Field = Trace::class.java.getField("TRACE_TAG_APP")
                        traceTagApp = traceTagAppField.getLong(null)

                        isTagEnabledMethod =
                            Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                    }
                    val isEnabled: Boolean = (isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean)
                    return isEnabled
                } catch (e: Exception) {
                    // Exceptions thrown inside isTagEnabled are rethrown: a RuntimeException as it
                    // is, any other cause wrapped in one. Lookup failures are only logged, and the
                    // result is then false.
                    if (e is InvocationTargetException) {
                        val cause: Throwable? = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                    Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                }
                return false
            }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            var classLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                classLoader = WebView.getWebViewClassLoader()
            } else {
                try {
                    val getFactory: Method =
                        WebView::class.java.getDeclaredMethod("getFactory")
                    getFactory.isAccessible = true
                    val webViewFactoryProvider: Any? = getFactory.invoke(null)
                    classLoader = webViewFactoryProvider!!.javaClass.classLoader
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
            }
            // Loads SupportLibReflectionUtil from the WebView provider's loader without
            // initializing it, then invokes its static createWebViewProviderFactory. The checked
            // exceptions declared above come from these three steps.
            val factoryProviderClass: Class<*> = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                classLoader
            )
            val getProviderFactory: Method =
                factoryProviderClass.getDeclaredMethod("createWebViewProviderFactory")
            return getProviderFactory.invoke(null) as InvocationHandler
        }

        @JvmStatic
        fun deserializeContentUris(bytes: ByteArray): LinkedHashSet<Pair<Uri, Boolean>> {
            val uris: LinkedHashSet<Pair<Uri, Boolean>> = LinkedHashSet<Pair<Uri, Boolean>>()
            if (bytes.size == 0) return uris

            ByteArrayInputStream(bytes).use { byteStream ->
                try {
                    ObjectInputStream(byteStream).use { objectStream ->
                        val size: Int = objectStream.readInt()
                        for (i in 0 until size) {
                            val uri: Uri = Uri.parse(objectStream.readUTF())
                            val f: Boolean = objectStream.readBoolean()
                            // LinkedHashSet keeps the stored order, and equal (uri, flag) pairs
                            // treats as equal appear once.
                            uris.add(Pair(uri, f))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return uris
        }

        /**
         * An empty range (fromIndex == toIndex) and toIndex == size are both allowed. For example,
         * (2, 5, 5) passes, (0, 6, 5) throws IndexOutOfBoundsException and (3, 2, 5) throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $fromIndex, toIndex: $toIndex, size: $size"
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Compares [current] with [other], also accepting [current] when it is [other]
         * wrapped in one pair of surrounding parentheses.
         */
        @JvmStatic
        fun matchesIgnoringParentheses(current: String, other: String?): Boolean {
            // Accepts "(abc)" and "( abc )" for "abc", because the inner text is trimmed. Rejects
            // "(a)(b)", because the count returns to zero before the last character.
            if (current == other) {
                return true
            }
            if (current.length == 0) {
                return false
            }
            var openCount = 0
            for (index in 0 until current.length) {
                val c = current[index]
                // The first character must be an opening parenthesis; anything else fails at once.
                if (index == 0 && c != '(') {
                    return false
                }
                if (c == '(') {
                    openCount++
                } else if (c == ')') {
                    // If the count returns to zero before the last index, the outer pair closes
                    // early, so the text is not one wrapped expression.
                    openCount--
                    if (openCount == 0 && index != current.length - 1) {
                        return false
                    }
                }
            }
            // Unbalanced text fails here. For example, "((a)" ends with a count of 1.
            if (openCount != 0) {
                return false
            }
            // Strips the first and last characters, which the loop has shown to be the matching
            // outer pair. A null other never equals the trimmed text, so it gives false.
            val inner: String = current.substring(1, current.length - 1)
            return inner.trim() == other
        }

        @JvmStatic
        fun parseControlPoint(i: Int, points: Array<String>): Float {
            // parseFloat ignores surrounding whitespace, so " 0.2" from the comma split parses as
            // 0.2. Text that is not a number throws NumberFormatException, and values outside 0 to
            // 1 are rejected below.
            val controlPoint: Float = java.lang.Float.parseFloat(points[i])
            if (controlPoint < 0 || controlPoint > 1) {
                throw IllegalArgumentException(
                    ("Motion easing control point value must be between 0 and 1; instead got: "
                            + controlPoint)
                )
            }
            return controlPoint
        }

        @JvmStatic
        fun resolveMotionEasing(
            context: Context, attrResId: Int,
            defaultInterpolator: Interpolator
        ): TimeInterpolator {
            val easingOut: TypedValue = TypedValue()
            // An attribute that does not resolve falls back to defaultInterpolator. A resolved
            // value that is not a string is an error.
            if (!context.theme.resolveAttribute(attrResId, easingOut, true)) {
                return defaultInterpolator
            }
            if (easingOut.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException(
                    ("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes "
                            + "or a string for ?attr/motionEasing* attributes.")
                )
            }
            val easingString: String = (easingOut.string as CharSequence?).toString()
            // A string in neither function form is treated as an interpolator resource and loaded
            // by its resource id.
            if (!isFunctionCall(easingString, "cubic-bezier") && !isFunctionCall(easingString, "path")) {
                return AnimationUtils.loadInterpolator(context, easingOut.resourceId)
            }
            if (isFunctionCall(easingString, "cubic-bezier")) {
                // For example, "cubic-bezier(0.2, 0, 0, 1)" yields the four strings between the
                // parentheses, and parseControlPoint checks each one.
                val controlPoints: Array<String> = Pattern.compile(",").split(
                    easingString.substring("cubic-bezier".length + 1, easingString.length - 1)
                )
                if (controlPoints.size != 4) {
                    throw IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " +
                                controlPoints.size
                    )
                }
                return Easing.create(
                    parseControlPoint(0, controlPoints),
                    parseControlPoint(1, controlPoints),
                    parseControlPoint(2, controlPoints),
                    parseControlPoint(3, controlPoints)
                )
            } else if (isFunctionCall(easingString, "path")) {
                // The text inside path(...) is SVG path data, for example "path(M 0,0 L 1,1)".
                // PathInterpolatorCompat expects the path to start at (0,0) and end at (1,1).
                val path = PathParser.createPathFromPathData(
                    easingString
                        .substring("path".length + 1, easingString.length - 1)
                )
                return Easing.create(path)
            } else {
                throw IllegalArgumentException("Invalid motion easing type: " + easingString)
            }
        }

        @JvmStatic
        fun isFunctionCall(easingString: String, expectedFunction: String): Boolean {
            // The name must be followed directly by "(" and the string must end with ")". For
            // example, "path(M0,0)" matches "path", but "path (M0,0)" does not.
            return (easingString.startsWith(expectedFunction + "(")
                    && easingString.endsWith(")"))
        }

        @JvmStatic
        fun resolveIntAttr(context: Context, attrId: Int, defaultValue: Int): Int {
            // Only a decimal integer attribute is used. A missing attribute or any other type, hex
            // integers included, gives defaultValue.
            val out: TypedValue? = RetryPolicy.resolveTypedValue(context, attrId)
            return if ((out != null && out.type == TypedValue.TYPE_INT_DEC)) out.data else defaultValue
        }

        /**
         * Shifts codes up by one: 0 gives 1 and 4 gives 5. Code 5 gives 6 only on API 30 and above
         * and throws below that, as does any other value.
         */
        @JvmStatic
        fun toNetworkType(networkType: Int): Int {
            when (networkType) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                else -> {
                    if (Build.VERSION.SDK_INT >= 30 && networkType == 5) {
                        return 6
                    }
                    throw IllegalArgumentException("Could not convert $networkType to NetworkType")
                }
            }
        }

        @JvmStatic
        fun toWorkState(stateInt: Int): Int {
            // Applies the same shift to states: 0 to 5 become 1 to 6, so for example 2 gives 3.
            // Any other value throws.
            when (stateInt) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                5 -> return 6
                else -> throw IllegalArgumentException("Could not convert $stateInt to State")
            }
        }

        @JvmStatic
        fun toBackoffPolicy(policyInt: Int): Int {
            // Only 0 and 1 are valid inputs, mapped to 1 and 2; any other value throws.
            when (policyInt) {
                0 -> return 1
                1 -> return 2
                else -> throw IllegalArgumentException("Could not convert $policyInt to BackoffPolicy")
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(policyInt: Int): Int {
            // Only 0 and 1 are valid inputs, mapped to 1 and 2; any other value throws.
            when (policyInt) {
                0 -> return 1
                1 -> return 2
                else -> throw IllegalArgumentException("Could not convert $policyInt to OutOfQuotaPolicy")
            }
        }

        /**
         * Creates an adjusted [Typeface] given this [Configuration] and the
         * [Typeface] on which to adjust.
         *
         *
         * Returns `null` when the adjusted typeface cannot be created.
         *
         * @param configuration   Resources configuration.
         * @param typeface        [Typeface] to which adjustments are made.
         * @return the typeface after adjustments are made, otherwise `null`
         * if it's not possible to create one.
         */
        @JvmStatic
        fun createAdjustedTypeface(
            configuration: Configuration,
            typeface: Typeface?
        ): Typeface? {
            // Adjusts only on API 31 (S) and above, and only for a set, non-zero
            // fontWeightAdjustment; Int.MAX_VALUE marks an undefined adjustment. In every other
            // case, and for a null typeface, the result is null.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && (configuration.fontWeightAdjustment != Int.MAX_VALUE
                        && configuration.fontWeightAdjustment != 0))
            ) {
                if (typeface == null) {
                    return null
                }
                // For example, weight 400 with adjustment 300 gives 700. Weight 900 with
                // adjustment 300 is clamped to 1000, and a result below 1 is clamped to 1.
                val newWeight: Int = MathUtils.clamp((typeface.weight
                        + configuration.fontWeightAdjustment), WEIGHT_MIN, WEIGHT_MAX)
                return Typeface.create(typeface, newWeight, typeface.isItalic)
            }
            return null
        }

        /** Minimum variable font weight where 1 is thinnest  */
        private const val WEIGHT_MIN: Int = 1

        /** Maximum variable font weight where 1000 is thickest  */
        private const val WEIGHT_MAX: Int = 1000
    }

    /**
     * Subclass hook that receives untyped location data along with two float values.
     */
    abstract fun onUpdate(
        locations: Any?,
        distance: Float,
        speed: Float
    )

    /**
     * Error hook; the throwable may be null.
     */
    abstract fun onError(error: Throwable?)

    /**
     * Event hook that takes an untyped event, which may be null.
     */
    abstract fun onEvent(event: Any?)
}
