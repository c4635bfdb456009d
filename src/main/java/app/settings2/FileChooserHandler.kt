package app.settings2

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.lifecycle.k0_2
import androidx.preference.Preference
import binding.BindingAdapters
import compat.PermissionHelper
import settings.PreferenceChangeCallback
import settings.PreferenceClickCallback
import app.camera.util.MediaScanListener
import app.camera.util.StorageUtils
import java.io.File
import java.io.Serializable

/**
 * Click and change listener for the settings screen: Bluetooth toggle and permission, folder pickers,
 * folder paths and dependent preferences. [kind] selects the behaviour.
 */
class FileChooserHandler(
    val fragment: SettingsFragment,
    val kind: Int
) : PreferenceClickCallback, PreferenceChangeCallback {

    override fun onPreferenceClick(preference: Preference) {
        when (kind) {
            0 -> {
                // Bluetooth: plain click handler
                fragment.handleBluetoothToggle(false)
            }
            4 -> {
                // Directory picker
                val activity = fragment.requireHostActivity()
                // Picker work runs in the view lifecycle scope so it stops when the settings view
                // is destroyed.
                val scope = k0_2.f(fragment.viewLifecycleOwner)
                // Start the picker at the stored document only while it is still accessible
                val initialUri = fragment.getPrefsManager().getRecordDocument(false)
                    ?.takeIf { it.isAccessible(fragment.requireHostContext()) }
                    ?.uri
                StorageUtils.launchFolderPicker(activity, scope, fragment.settingsLauncher, initialUri)
            }
            else -> {
                val activity = fragment.requireHostActivity()
                val scope = k0_2.f(fragment.viewLifecycleOwner)
                val initialUri = fragment.getPrefsManager().getPhotoDocument(false)
                    ?.takeIf { it.isAccessible(fragment.requireHostContext()) }
                    ?.uri
                StorageUtils.launchFolderPicker(activity, scope, fragment.photoFolderLauncher, initialUri)
            }
        }
    }

    override fun onPreferenceChange(changedPreference: Preference, obj: Serializable?): Boolean {
        return when (kind) {
            1 -> {
                if (obj as Boolean) {
                    val context = fragment.getAppContext()
                    // BLUETOOTH_CONNECT is a runtime permission only above API 30; a non-zero
                    // check result means not granted.
                    if (Build.VERSION.SDK_INT > 30 && PermissionHelper.checkSelfPermission(
                            context,
                            "android.permission.BLUETOOTH_CONNECT"
                        ) != 0
                    ) {
                        fragment.permissionLauncher.a("android.permission.BLUETOOTH_CONNECT")
                    }
                }
                // The switch change is accepted even when the permission request is pending or
                // later refused.
                true
            }
            2 -> {
                val enabled = obj as Boolean
                BindingAdapters.findPreference(fragment, R.string.key_linked_option).u(enabled)
                true
            }
            3 -> {
                val enabled = obj as Boolean
                BindingAdapters.findPreference(fragment, R.string.key_repeat_mode).u(enabled)
                BindingAdapters.findPreference(fragment, R.string.key_resume_last_video).u(enabled)
                true
            }
            else -> {
                // Creation and scan failures are only logged, so the photo path is stored even if
                // the folder could not be made.
                val path = File(obj as String)
                try {
                    path.mkdirs()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    MediaScannerConnection.scanFile(
                        fragment.getAppContext(),
                        arrayOf(path.absolutePath),
                        null,
                        MediaScanListener()
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                fragment.getPrefsManager().setPhotoPathUri(Uri.fromFile(path).toString())
                true
            }
        }
    }
}
