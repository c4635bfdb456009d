package com.quadelix.droiddashcam.service

import adoverlay.ActionRunnable
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.camera.CameraController
import app.overlay.DispatchReceiver
import app.recording.RecordingController
import app.recording.RecordingState
import app.recording.model.AppPreferences
import app.service.RecorderController
import app.service2.LaunchAppCoroutine
import app.util2.FontLoadCallback
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.app.App
import com.quadelix.droiddashcam.ui.rec.RecActivity
import com.quadelix.droiddashcam.ui.settings.PrefsActivity
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The foreground service that owns recording. It takes the start and stop commands of
 * [RecorderController] (the `com.example.recorder.*` intents), the app's local broadcasts and the
 * power, Bluetooth and headset broadcasts (both through [DispatchReceiver]'s service branch), runs
 * [RecordingController] through the App singletons and shows the recorder notification.
 */
class RecorderService : LifecycleService() {

    /** True once the service has called startForeground. */
    @JvmField
    var isForegroundService = false

    /** Addresses of Bluetooth devices seen connecting while the service runs. */
    @JvmField
    val connectedBluetoothAddresses: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** The delayed stop posted on power, Bluetooth or headset loss (at most one). */
    @JvmField
    var pendingStopRunnable: Runnable? = null

    @JvmField
    val handlerProvider: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    private val localReceiver = DispatchReceiver(this, RECEIVER_KIND)
    private val systemReceiver = DispatchReceiver(this, RECEIVER_KIND)
    private var systemReceiverRegistered = false
    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: RecorderService get() = this@RecorderService
    }

    private val app: App get() = application as App

    fun getPreferences(): AppPreferences = app.getPreferences()

    /** The same preferences object under the second name callers use. */
    fun getSettings(): AppPreferences = getPreferences()

    private fun cameraController(): CameraController =
        FontLoadCallback.getRecordingController(app, getPreferences(), app.getMediaRepository(), Dispatchers.IO)

    private fun recordingController(): RecordingController =
        FontLoadCallback.getMainController(app, getPreferences(), app.getMediaRepository(), Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // The app's own actions arrive as local broadcasts (com.bumptech.glide.d_2.t).
        val local = IntentFilter().apply {
            addAction(ACTION_START)
            addAction(ACTION_STOP)
            addAction(ACTION_CLOSE)
            addAction(ACTION_SERVICE_STOP)
            addAction(ACTION_SET_FOREGROUND)
            addAction(ACTION_STOP_RECORDING)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, local)
        // The notification follows the recording state the controller posts.
        app.getMediaRepository().recordingState.observe(this) { refreshState() }

        // The external triggers come from the system; each is watched only while its preference
        // is on (the same rules as PowerService's filter): the receiver's power-loss and Bluetooth
        // branches check no preference themselves.
        val prefs = getPreferences()
        val system = IntentFilter().apply {
            if (prefs.isPowerAutoStart() || prefs.isBlAutoStart() && prefs.checkPowerWithBluetooth())
                addAction("android.intent.action.ACTION_POWER_CONNECTED")
            if (prefs.stopOnPowerDisconnected()) addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
            if (prefs.isBlAutoStart()) addAction("android.bluetooth.device.action.ACL_CONNECTED")
            if (prefs.stopOnBluetoothDisconnected()) addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
            if (prefs.isAuxAutoStart() || prefs.stopOnAuxDisconnected()) addAction("android.intent.action.HEADSET_PLUG")
        }
        if (system.countActions() > 0) {
            try {
                ContextCompat.registerReceiver(this, systemReceiver, system, ContextCompat.RECEIVER_NOT_EXPORTED)
                systemReceiverRegistered = true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A service started with startForegroundService must call startForeground in time,
        // whatever the command is.
        updateForeground(RecordingState.isActive(false))
        when (val action = intent?.action) {
            null -> {}
            START_RECORDING -> startRecording()
            WIDGET_STOP_RECORDING -> stopRecording(true, false)
            // The notification's own actions and anything else take the broadcast path.
            else -> localReceiver.onReceive(this, Intent(action))
        }
        return START_NOT_STICKY
    }

    /** Starts recording through the controllers, then opens the chosen app after a second. */
    fun startRecording() {
        pendingStopRunnable?.let { handlerProvider.value.removeCallbacks(it) }
        pendingStopRunnable = null
        // A start while recording (a trigger again) only keeps it going: the app opening and the
        // auto-start check follow a recording that starts.
        val alreadyRecording = RecordingController.isRecordingActive(false)
        updateForeground(true)
        FontLoadCallback.updateRecordingState(this, cameraController(), recordingController(), true)
        if (alreadyRecording) return
        lifecycleScope.launch { LaunchAppCoroutine(this@RecorderService).run() }
        // The auto-start check: with the app in the background it opens the main screen or tells
        // the user how to allow that.
        handlerProvider.value.post(ActionRunnable(this, AUTO_START_CHECK_KIND, applicationContext))
    }

    /**
     * Stops the recording; [fromUser] marks a stop the user asked for (refused in the first
     * 1.5 s), [closeService] shuts the service down afterwards.
     */
    fun stopRecording(fromUser: Boolean, closeService: Boolean) {
        pendingStopRunnable?.let { handlerProvider.value.removeCallbacks(it) }
        pendingStopRunnable = null
        app.recorderStore?.stopRecorder(true, true, fromUser, false)
        if (closeService) {
            shutdown()
        } else {
            refreshState()
        }
    }

    /** Leaves the foreground, releases the controllers (unless the screen shows) and stops. */
    fun shutdown() {
        if (isForegroundService) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            isForegroundService = false
        }
        FontLoadCallback.releaseControllers(this, true)
        stopSelf()
    }

    /** Posts the recorder notification for the given state and makes the service foreground. */
    fun updateForeground(recording: Boolean) {
        try {
            startForeground(NOTIFICATION_ID, buildNotification(recording))
            isForegroundService = true
        } catch (t: Throwable) {
            t.printStackTrace()
            if (Build.VERSION.SDK_INT >= 31 && t is android.app.ForegroundServiceStartNotAllowedException) {
                RecorderController.requestBatteryOptimizationExemption(applicationContext)
            }
        }
    }

    /** Brings the notification in line with the current recording state. */
    fun refreshState() {
        if (isForegroundService) {
            updateForeground(RecordingState.isActive(false))
        }
    }

    private fun buildNotification(recording: Boolean): android.app.Notification {
        val channelId = "$packageName.recorder"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, getString(R.string.notification_channel_recorder), NotificationManager.IMPORTANCE_LOW
            )
            channel.setShowBadge(false)
            channel.setSound(null, null)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = Intent(this, RecActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_videocam_24dp)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(if (recording) R.string.notification_recording else R.string.notification_ready))
            .setContentIntent(PendingIntent.getActivity(this, 0, open, flags))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
        if (recording) {
            val stop = Intent(this, RecorderService::class.java).setAction(WIDGET_STOP_RECORDING)
            builder.addAction(R.drawable.ic_close_24, getString(R.string.notification_stop_text),
                PendingIntent.getService(this, 1, stop, flags))
        }
        val close = Intent(this, RecorderService::class.java).setAction(ACTION_CLOSE)
        builder.addAction(R.drawable.ic_close_24, getString(R.string.notification_close_text),
            PendingIntent.getService(this, 2, close, flags))
        return builder.build()
    }

    override fun onDestroy() {
        pendingStopRunnable?.let { handlerProvider.value.removeCallbacks(it) }
        pendingStopRunnable = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
        if (systemReceiverRegistered) {
            try {
                unregisterReceiver(systemReceiver)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            systemReceiverRegistered = false
        }
        isForegroundService = false
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 101

        /** DispatchReceiver kind with no case of its own: its default branch serves this service. */
        private const val RECEIVER_KIND = 13

        /** ActionRunnable kind with no case of its own: the auto-start check of its default branch. */
        private const val AUTO_START_CHECK_KIND = 20

        /** The command intents RecorderController sends with startForegroundService. */
        const val START_RECORDING = "com.example.recorder.START_RECORDING"
        const val WIDGET_STOP_RECORDING = "com.example.recorder.WIDGET_STOP_RECORDING"

        /** The stop broadcast of the settings screen and BootReceiver (DispatchReceiver matches it). */
        const val ACTION_STOP_RECORDING = "com.example.droiddashcam.STOP_RECORDING"

        @JvmField
        val ACTION_START = RecorderService::class.java.name + ".START"

        @JvmField
        val ACTION_STOP = RecorderService::class.java.name + ".STOP"

        @JvmField
        val ACTION_CLOSE = RecorderService::class.java.name + ".CLOSE"

        @JvmField
        val ACTION_SERVICE_STOP = RecorderService::class.java.name + ".SERVICE_STOP"

        /** Refreshes the notification of a foreground service (the app came to the front). */
        @JvmField
        val ACTION_SET_FOREGROUND = RecorderService::class.java.name + ".SET_FOREGROUND"

        /** The same action under the names App and RecorderController use. */
        @JvmField
        val ACTION_INTENT_SET_FOREGROUND = ACTION_SET_FOREGROUND

        @JvmField
        val serviceTarget = ACTION_SET_FOREGROUND

        /** Set while RecorderController binds the service, so a second command is dropped. */
        @JvmField
        val isBinding = AtomicBoolean(false)

        /** The command companion; its monitor serialises the commands. */
        @JvmField
        val lock = RecorderController()

        @JvmField
        val recorderUtils = lock

        fun sendRecordingCommand(context: Context, start: Boolean, stop: Boolean, mask: Int) {
            RecorderController.startRecorder(context, start, stop, mask)
        }

        fun showNotificationIcon(context: Context) {
            RecorderController.showNotificationIcon(context)
        }

        /** Makes sure the service runs (a recording was started outside it). */
        @JvmStatic
        fun startRecorder(context: Context) {
            RecorderController.startRecorder(context, false, false, 6)
        }

        /** Starts recording for an external trigger (power, Bluetooth, headset). */
        @JvmStatic
        fun autoStart(service: RecorderService, context: Context) {
            if (PrefsActivity.settingsVisible) {
                return
            }
            service.startRecording()
        }
    }
}
