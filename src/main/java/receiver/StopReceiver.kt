package receiver

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.bluetooth.BluetoothUtils
import app.camera.util.StorageUtils
import app.service.RecorderController
import com.quadelix.droiddashcam.service.PowerService
import com.quadelix.droiddashcam.service.PowerService.Companion.checkerEntriesHas

/**
 * PowerService's receiver (kind 10 is the only kind it is built with). Its stop actions
 * (CLOSE_ACTION from the notification, the local REQUEST_STOP_ACTION) end the checker; the power,
 * Bluetooth and headset broadcasts start or stop recording as the checker preferences say,
 * through the recorder service command.
 */
class StopReceiver(val kind: Int, val service: PowerService) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = service.prefsManager
        when (intent.action) {
            PowerService.CLOSE_ACTION, PowerService.REQUEST_STOP_ACTION -> {
                service.stopped = true
                service.stopSelf()
            }
            Intent.ACTION_POWER_CONNECTED -> {
                if (prefs.startOnPowerConnected()) {
                    start(context)
                } else if (prefs.startOnBluetoothConnected() && prefs.checkPowerWithBluetooth()) {
                    // Power counts only while one of the chosen Bluetooth devices is connected.
                    if (com.bumptech.glide.c_2.k(context).any { service.checkerEntriesHas(it) }) {
                        start(context)
                    }
                }
            }
            Intent.ACTION_POWER_DISCONNECTED -> {
                if (prefs.stopOnPowerDisconnected()) stop(context)
            }
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                val address = device(intent)?.address ?: return
                if (!prefs.startOnBluetoothConnected() || !service.checkerEntriesHas(address)) return
                // With the power check on, a device on battery that is not charging does not start.
                if (prefs.checkPowerWithBluetooth() && !isPowered(context)) return
                start(context)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                val address = device(intent)?.address ?: return
                if (prefs.stopOnBluetoothDisconnected() && service.checkerEntriesHas(address)) stop(context)
            }
            Intent.ACTION_HEADSET_PLUG -> {
                // The state replayed at registration is not a new plug event.
                if (isInitialStickyBroadcast) return
                when (intent.getIntExtra("state", -1)) {
                    1 -> if (prefs.startOnAuxConnected()) start(context)
                    0 -> if (prefs.stopOnAuxDisconnected()) stop(context)
                }
            }
        }
    }

    private fun device(intent: Intent): BluetoothDevice? = BluetoothUtils.getDevice(intent)

    private fun isPowered(context: Context): Boolean {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return true
        val present = battery.getBooleanExtra("present", false)
        val plugged = battery.getIntExtra("plugged", 0) != 0
        val charging = battery.getIntExtra("status", -1) == 2
        return !present || plugged || charging
    }

    private fun start(context: Context) = RecorderController.startRecorder(context, true, false, 4)

    /**
     * A running recorder service watches the same losses itself and stops after 2 s (a reconnect
     * within them keeps recording), so the command is sent only when it is not running.
     */
    private fun stop(context: Context) {
        if (!StorageUtils.instance.isRecorderRunning(context)) RecorderController.startRecorder(context, false, true, 2)
    }
}
