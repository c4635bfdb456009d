/*
 * Sends each click or value change from a settings preference to one of several actions, picked by
 * the kind number the handler was built with. Clicks open the Bluetooth toggle or the record or
 * photo folder picker, starting at the stored folder when it is still reachable. Value changes
 * request the Bluetooth permission, enable dependent preferences, or create, scan and save a photo
 * folder path. The two methods read the kind number separately, so a kind named in one method can
 * fall into the other method's else branch; kind 4, for example, runs the path branch on a change.
 */
package app.settings2

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.core.content.ContextCompat as PermissionHelper
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeCallback
import androidx.preference.Preference.OnPreferenceClickListener as PreferenceClickCallback
import app.camera.util.MediaScanListener
import app.camera.util.StorageUtils
import com.quadelix.droiddashcam.R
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

    /**
     * The method ends by returning true, which reports every click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> {
                // Bluetooth: plain click handler
                fragment.handleBluetoothToggle(false)
            }
            4 -> {
                // Directory picker
                val activity = fragment.requireHostActivity()
                // Reading viewLifecycleOwner throws if the fragment has no view, and the scope it
                // gives is cancelled when that view is destroyed.
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                // Start the picker at the stored document only while it is still accessible
                val initialUri = fragment.getPrefsManager().getRecordDocument(false)
                    ?.takeIf { it.isAccessible(fragment.requireHostContext()) }
                    ?.uri
                // Passing settingsLauncher rather than photoFolderLauncher is all that separates
                // this record-folder picker from the photo picker below.
                StorageUtils.launchFolderPicker(activity, scope, fragment.settingsLauncher, initialUri)
            }
            else -> {
                // Any kind other than 0 and 4 opens the photo folder picker.
                val activity = fragment.requireHostActivity()
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                // The initial URI is null when no photo folder is stored or it is no longer
                // accessible.
                val initialUri = fragment.getPrefsManager().getPhotoDocument(false)
                    ?.takeIf { it.isAccessible(fragment.requireHostContext()) }
                    ?.uri
                StorageUtils.launchFolderPicker(activity, scope, fragment.photoFolderLauncher, initialUri)
            }
        }
        return true
    }

    /**
     * Returning true lets the preference store the new value; every branch here accepts it.
     */
    override fun onPreferenceChange(changedPreference: Preference, obj: Any?): Boolean {
        return when (kind) {
            1 -> {
                // The cast throws for a null or non-Boolean value; switching off requests nothing
                // but is still accepted.
                if (obj as Boolean) {
                    val context = fragment.getAppContext()
                    // SDK_INT above 30 means API 31 or later, and a result other than 0
                    // (PERMISSION_GRANTED) means not granted; the change is accepted whether or
                    // not the permission is then given.
                    if (Build.VERSION.SDK_INT > 30 && PermissionHelper.checkSelfPermission(
                            context,
                            "android.permission.BLUETOOTH_CONNECT"
                        ) != 0
                    ) {
                        fragment.permissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                    }
                }
                true
            }
            2 -> {
                val enabled = obj as Boolean
                SettingsFragment.Companion.requirePreference<Preference>(fragment, R.string.key_linked_option).isEnabled = enabled
                true
            }
            3 -> {
                val enabled = obj as Boolean
                SettingsFragment.Companion.requirePreference<Preference>(fragment, R.string.key_repeat_mode).isEnabled = enabled
                SettingsFragment.Companion.requirePreference<Preference>(fragment, R.string.key_resume_last_video).isEnabled = enabled
                true
            }
            else -> {
                // The path is saved whether or not the folder could be created, since mkdirs
                // reports failure by returning false and thrown errors are only printed.
                val path = File(obj as String)
                try {
                    path.mkdirs()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    // A null MIME type array lets the scanner infer the types; the scan runs
                    // asynchronously and reports to the listener.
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
