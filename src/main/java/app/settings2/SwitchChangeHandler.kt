/*
 * Reacts to a Bluetooth rule switch being turned on or off, keeping the device list and charging
 * switch usable while either that switch or the auto-stop switch is on. Turning a switch on shows
 * a long message and, on API 31 and later, asks for the Bluetooth connect permission if it is not
 * yet granted. Kind 0 also checks the auto-stop switch whenever it is turned on, so both
 * dependants are enabled in that case. The kind is fixed by which public constructor is called,
 * and the two differ only in the order of their preference parameters.
 */
package app.settings2

import android.os.Build
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.core.content.ContextCompat as PermissionHelper
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeCallback
import com.quadelix.droiddashcam.R
import app.camera.util.StorageUtils
import java.io.Serializable

/**
 * Handles the Bluetooth rule switches: while the changed switch or [autoStopPreference] is on, the device
 * list and the charging switch are enabled.
 * Kind 0 is built with the other switch before the device list and also switches it on; kind 1 is built
 * with the device list first.
 */
class SwitchChangeHandler private constructor(
    val kind: Int,
    val fragment: SettingsFragment,
    val selectedDevicesPreference: MultiSelectListPreference,
    val autoStopPreference: SwitchPreference,
    val onlyIfChargingPreference: SwitchPreference
) : PreferenceChangeCallback {

    /**
     * Device list before auto-stop selects kind 1.
     */
    constructor(
        fragment: SettingsFragment,
        selectedDevicesPreference: MultiSelectListPreference,
        autoStopPreference: SwitchPreference,
        onlyIfChargingPreference: SwitchPreference
    ) : this(1, fragment, selectedDevicesPreference, autoStopPreference, onlyIfChargingPreference)

    /**
     * Auto-stop before device list selects kind 0; both constructors pass the preferences on in
     * the same order.
     */
    constructor(
        fragment: SettingsFragment,
        autoStopPreference: SwitchPreference,
        selectedDevicesPreference: MultiSelectListPreference,
        onlyIfChargingPreference: SwitchPreference
    ) : this(0, fragment, selectedDevicesPreference, autoStopPreference, onlyIfChargingPreference)

    /**
     * The new value comes from obj because, while this listener runs, the changed switch still
     * holds its old value.
     */
    override fun onPreferenceChange(changedPreference: Preference, obj: Any?): Boolean {
        return when (kind) {
            0 -> {
                val enabled = obj as Boolean
                if (enabled) {
                    // The same message is shown in both branches whenever a switch is turned on.
                    StorageUtils.showLongMessage(
                        fragment.getAppContext(),
                        fragment.getString(
                            R.string.ignore_short_video_summary,
                            fragment.getString(R.string.disabled),
                            fragment.getString(R.string.auto_stop)
                        )
                    )
                    // Turning this switch on also checks auto-stop; turning it off leaves
                    // auto-stop as it was.
                    autoStopPreference.isChecked = true
                    if (Build.VERSION.SDK_INT > 30 && PermissionHelper.checkSelfPermission(
                            fragment.getAppContext(),
                            "android.permission.BLUETOOTH_CONNECT"
                        ) != 0
                    ) {
                        fragment.permissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                    }
                }
                // Switching off while auto-stop is checked keeps both enabled; with auto-stop
                // unchecked they are disabled.
                selectedDevicesPreference.isEnabled = enabled || autoStopPreference.isChecked
                onlyIfChargingPreference.isEnabled = enabled || autoStopPreference.isChecked
                true
            }
            else -> {
                val enabled = obj as Boolean
                if (enabled) {
                    StorageUtils.showLongMessage(
                        fragment.getAppContext(),
                        fragment.getString(
                            R.string.ignore_short_video_summary,
                            fragment.getString(R.string.disabled),
                            fragment.getString(R.string.auto_stop)
                        )
                    )
                    if (Build.VERSION.SDK_INT > 30 && PermissionHelper.checkSelfPermission(
                            fragment.getAppContext(),
                            "android.permission.BLUETOOTH_CONNECT"
                        ) != 0
                    ) {
                        fragment.permissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                    }
                }
                // If the changed switch is autoStopPreference itself, isChecked still gives its
                // old value, so the new value counts only through enabled.
                selectedDevicesPreference.isEnabled = enabled || autoStopPreference.isChecked
                onlyIfChargingPreference.isEnabled = enabled || autoStopPreference.isChecked
                true
            }
        }
    }
}
