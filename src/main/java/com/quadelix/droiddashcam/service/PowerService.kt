/*
 * Runs a foreground service that holds an ongoing low-importance notification, a partial wake lock
 * and one broadcast receiver, stopReceiver, which listens for the power, Bluetooth connection,
 * headset-plug and battery actions chosen by the trigger preferences. onCreate fills the
 * preferences and the shared floating window from the App object and may show that window. Each
 * start command then runs a one-time setup that posts the notification, takes the wake lock and
 * registers the receivers. onDestroy undoes that setup only when the setup flag was set. The
 * companion starts the service when any trigger is on, and bound clients in the same process reach
 * the instance through PowerBinder.
 */
package com.quadelix.droiddashcam.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.internal.ads.qm1
import com.google.android.gms.internal.ads.zk1
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.app.App
import com.quadelix.droiddashcam.ui.rec.RecActivity
/* Hilt and unused injector imports (no job without Hilt code generation; inject() fills the fields):
import dagger.hilt.android.AndroidEntryPoint
*/
import app.overlay.ActionFunction
import app.overlay.FloatingWindow
/*
import injection.Injector
import modules.DefaultModule
import ob.j_2
*/
import app.recording.model.AppPreferences
import receiver.StopReceiver
import java.util.concurrent.atomic.AtomicBoolean
/*
import javax.inject.Inject
*/

@Suppress("DEPRECATION")
/*
@AndroidEntryPoint
*/
class PowerService : Service() {
    /**
     * Set at the start of the one-time setup so repeated onStartCommand calls skip it; onDestroy
     * unregisters receivers, cancels the notification and releases the wake lock only when it is
     * true.
     */
    private var notificationShown = false
    var stopped = false

    /*
    val injector = Injector(DefaultModule)

    @Inject
    */
    lateinit var prefsManager: AppPreferences

    /*
    @Inject
    */
    lateinit var floatingWindow: FloatingWindow

    // Fills the injected fields from the App singletons (the job of Hilt's generated inject()).
    private fun inject() {
        // The cast assumes the manifest names App as the application class; any other Application
        // type throws ClassCastException here.
        val app = application as App
        prefsManager = app.getPreferences()
        // Locking on the App instance keeps concurrent runs of this block from each building a
        // FloatingWindow: the first stores it in overlayStore and later runs reuse that one.
        floatingWindow = synchronized(app) {
            app.overlayStore ?: FloatingWindow(app, prefsManager, app.getMediaRepository(), ActionFunction(app, 7))
                .also { app.overlayStore = it }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before any use of prefsManager or floatingWindow; reading a lateinit field
        // before it is set throws UninitializedPropertyAccessException.
        inject()

        if (prefsManager.isFloatingWindowEnabled()) floatingWindow.show()
    }

    private val pendingActions = linkedSetOf<(() -> Unit)?>()

    private var stopCallback: Runnable? = null

    var wakeLock: PowerManager.WakeLock? = null

    /**
     * One receiver instance serves both the system-level and the local registration, so onDestroy
     * unregisters the same object from each.
     */
    private val stopReceiver = StopReceiver(10, this)

    override fun onDestroy() {
        if (notificationShown) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver)

                // The six triggers are read again and combined as in startForegroundNotification,
                // so the system-level unregister runs only when that registration would have
                // happened; unregistering a receiver that was never registered throws
                // IllegalArgumentException, which the catch logs.
                val startOnPowerConnected = prefsManager.startOnPowerConnected()
                val startOnBluetoothConnected = prefsManager.startOnBluetoothConnected()
                val startOnAuxConnected = prefsManager.startOnAuxConnected()
                val stopOnPowerDisconnected = prefsManager.stopOnPowerDisconnected()
                val stopOnBluetoothDisconnected = prefsManager.stopOnBluetoothDisconnected()
                val stopOnAuxDisconnected = prefsManager.stopOnAuxDisconnected()

                if (
                    startOnPowerConnected ||
                    startOnBluetoothConnected ||
                    startOnAuxConnected ||
                    stopOnPowerDisconnected ||
                    stopOnBluetoothDisconnected ||
                    stopOnAuxDisconnected
                ) unregisterReceiver(stopReceiver)
            } catch (e: Exception) { e.printStackTrace() }

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(POWER_CHECKER_SERVICE_FOREGROUND_NOTIFICATION_ID)

            try {
                // Releasing a lock that is not held throws, hence the isHeld check; wakeLock is
                // null when acquisition failed.
                if (wakeLock?.isHeld == true) wakeLock?.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }

        super.onDestroy()
    }

    /**
     * Gives a client bound in the same process direct access to this service instance; across
     * processes the binder arrives as a proxy and this cast-based access does not work.
     */
    class PowerBinder(val service: PowerService) : Binder()

    private val binder = PowerBinder(this)

    override fun onBind(arg0: Intent): IBinder? = binder

    /**
     * START_STICKY asks the system to recreate the service after killing it, and such a restart
     * may pass a null intent, which this method never reads. Every call reaches
     * startForegroundNotification, whose guard turns all calls after the first into no-ops.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()

        return START_STICKY
    }

    private fun startForegroundNotification() {
        if (notificationShown) return
        notificationShown = true

        val notificationServices = ArrayList<String>()

        if (prefsManager.startOnPowerConnected() || prefsManager.stopOnPowerDisconnected())
            notificationServices.add(getString(R.string.notification_service_power_checker))

        if (prefsManager.startOnBluetoothConnected() || prefsManager.stopOnBluetoothDisconnected())
            notificationServices.add(getString(R.string.notification_service_bl_checker))

        if (prefsManager.startOnAuxConnected() || prefsManager.stopOnAuxDisconnected())
            notificationServices.add(getString(R.string.notification_service_aux_checker))

        // Example: with the power and aux triggers on, this gives the power label, a space, then
        // the aux label; with no trigger on, it falls back to the boot-completed text.
        val servicesString = if (notificationServices.isNotEmpty())
            notificationServices.joinToString(separator = " ")
        else getString(R.string.service_watch_on_boot_completed_text)

        // The title is built from three strings through a format resource and also becomes the
        // channel name below.
        val title = getString(
            R.string.ph_space_3s,
            getString(R.string.app_name_short_spaced),
            getString(R.string.notification_service_checker),
            servicesString
        )
        val channelId = "$packageName.power"

        // Channels exist only from API 26; earlier versions use the builder's priority instead.
        // Low importance, no sound and no badge keep the ongoing notification quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                title,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.setShowBadge(false)
            notificationChannel.setSound(null, null)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val requestCode = 1246

        // The Stop button broadcasts CLOSE_ACTION, which joins stopReceiver's filter further down
        // only when some trigger is on.
        val mainIntent = Intent(CLOSE_ACTION)
        // Android 12 and later require every PendingIntent to state its mutability, hence
        // FLAG_IMMUTABLE here and below.
        val mainPendingIntent = PendingIntent.getBroadcast(
            this,
            requestCode,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val subtitle = getString(R.string.notification_subtitle_to_auto_start_stop_rec_text)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(subtitle)
        notificationBuilder.setStyle(
            NotificationCompat.BigTextStyle().bigText(getString(R.string.ph_lined_2s, subtitle, title))
        )
        notificationBuilder.setSmallIcon(R.drawable.ic_videocam_24dp)
        val recIntent = Intent(this, RecActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // The explicit launcher intent for RecActivity is tried first; if building it throws, the
        // package's own launch intent is used instead.
        val pendingIntent = try {
            PendingIntent.getActivity(
                this, 0, recIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (e: Throwable) {
            PendingIntent.getActivity(
                this, 0,
                packageManager.getLaunchIntentForPackage(packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        notificationBuilder.setContentIntent(pendingIntent)

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_STATUS)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val stopText = getString(R.string.notification_stop_text)
        notificationBuilder.addAction(
            NotificationCompat.Action(R.drawable.ic_close_24, stopText, mainPendingIntent)
        )

        notificationBuilder.setOngoing(true)
        notificationBuilder.setAutoCancel(false)

        // After startForegroundService, the platform expects startForeground within a short limit.
        // If this call throws, the failure is logged and stopSelf is requested. stopSelf only
        // schedules the stop, so the code below still runs in this call.
        try {
            startForeground(
                POWER_CHECKER_SERVICE_FOREGROUND_NOTIFICATION_ID,
                notificationBuilder.build()
            )
        } catch (e: Exception) {
            e.printStackTrace()

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && zk1.w(e) ->
                    qm1.c0(applicationContext)
            }

            stopSelf()
        }

        // A partial wake lock keeps the CPU running with the screen off. It is acquired with no
        // timeout and held until onDestroy releases it; any failure leaves wakeLock null.
        wakeLock = try {
            (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
                @SuppressLint("WakelockTimeout")
                newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    if (Build.MANUFACTURER.equals("huawei", true))
                        "LocationManagerService"
                    else "DroidDashcamPower::Wakelock"
                ).apply { acquire() }
            }
        } catch (e: Throwable) {
            e.printStackTrace()

            null
        }

        // If reading the preferences fails, the method returns after the notification and wake
        // lock are already in place and registers no receiver at all.
        var startOnPowerConnected = false
        var startOnBluetoothConnected = false
        var startOnAuxConnected = false
        var stopOnPowerDisconnected = false
        var stopOnBluetoothDisconnected = false
        var stopOnAuxDisconnected = false
        var checkPowerWithBluetooth = false

        try {
            prefsManager.run {
                startOnPowerConnected = startOnPowerConnected()
                startOnBluetoothConnected = startOnBluetoothConnected()
                startOnAuxConnected = startOnAuxConnected()
                stopOnPowerDisconnected = stopOnPowerDisconnected()
                stopOnBluetoothDisconnected = stopOnBluetoothDisconnected()
                stopOnAuxDisconnected = stopOnAuxDisconnected()
                checkPowerWithBluetooth = checkPowerWithBluetooth()
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return
        }

        try {
            if (
                startOnPowerConnected ||
                startOnBluetoothConnected ||
                startOnAuxConnected ||
                stopOnPowerDisconnected ||
                stopOnBluetoothDisconnected ||
                stopOnAuxDisconnected
            ) {
                IntentFilter().apply {
                    // && binds tighter than ||, so this reads startOnPowerConnected or
                    // (startOnBluetoothConnected and checkPowerWithBluetooth). Example: only the
                    // Bluetooth start trigger with the power check on yields POWER_CONNECTED,
                    // POWER_DISCONNECTED, ACL_CONNECTED, BATTERY_CHANGED and CLOSE_ACTION.
                    if (startOnPowerConnected || startOnBluetoothConnected && checkPowerWithBluetooth)
                        addAction("android.intent.action.ACTION_POWER_CONNECTED")
                    if (stopOnPowerDisconnected || startOnBluetoothConnected && checkPowerWithBluetooth)
                        addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
                    if (startOnBluetoothConnected) {
                        addAction("android.bluetooth.device.action.ACL_CONNECTED")

                        // BATTERY_CHANGED is sticky and reaches only receivers registered in code,
                        // which this one is.
                        if (checkPowerWithBluetooth) addAction("android.intent.action.BATTERY_CHANGED")
                    }
                    if (stopOnBluetoothDisconnected)
                        addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
                    // HEADSET_PLUG is sent for both plugging and unplugging, so one action serves
                    // both aux triggers.
                    if (startOnAuxConnected || stopOnAuxDisconnected)
                        addAction("android.intent.action.HEADSET_PLUG")

                    addAction(CLOSE_ACTION)

                    // From Android 14 a receiver of a non-system action (CLOSE_ACTION) must say
                    // whether other apps may reach it; the notification's own broadcast still does.
                    androidx.core.content.ContextCompat.registerReceiver(this@PowerService, stopReceiver, this, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
                }
            }

            // The local stop request is registered whatever the triggers are, as long as the
            // preferences were read; it reaches only senders in this process.
            IntentFilter().apply {
                addAction(REQUEST_STOP_ACTION)

                LocalBroadcastManager.getInstance(this@PowerService)
                    .registerReceiver(stopReceiver, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by startForeground and the cancel in onDestroy so both address the same
         * notification.
         */
        private const val POWER_CHECKER_SERVICE_FOREGROUND_NOTIFICATION_ID = 114

        val REQUEST_STOP_ACTION =
            "${PowerService::class.java.name}.REQUEST_STOP"
        /**
         * Unlike REQUEST_STOP_ACTION, this action travels the system broadcast path, because the
         * notification's PendingIntent is sent by the system rather than from inside this process.
         */
        val CLOSE_ACTION = "application/${PowerService::class.java.name}.CLOSE"

        val RUNNING = AtomicBoolean(false)

        /**
         * Starts the checker when one of its start or stop triggers is on (BootReceiver at boot,
         * RecActivity when the app opens); a refused start is only logged.
         */
        @JvmStatic
        fun startIfEnabled(context: Context) {
            val prefs = (context.applicationContext as App).getPreferences()
            val enabled = prefs.startOnPowerConnected() || prefs.startOnBluetoothConnected() ||
                prefs.startOnAuxConnected() || prefs.stopOnPowerDisconnected() ||
                prefs.stopOnBluetoothDisconnected() || prefs.stopOnAuxDisconnected()
            if (!enabled) return
            try {
                // ContextCompat calls startForegroundService on API 26 and later and plain
                // startService before that; the started service must then call startForeground
                // promptly, which onStartCommand does.
                androidx.core.content.ContextCompat.startForegroundService(context, Intent(context, PowerService::class.java))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // An empty selection accepts every entry.
        @JvmStatic
        fun PowerService.checkerEntriesHas(entry: String): Boolean {
            val entries = prefsManager.checkerEntries
            // Example: with an empty selection any entry returns true; with a selection holding
            // one name, every other name returns false.
            return entries.isEmpty() || entries.any { it == entry }
        }
    }
}
