/*
 * Handles two switch changes on the camera settings screen, chosen by kind. For kind 0 it refuses
 * to turn the switch on directly and asks for confirmation in a dialog instead. For any other kind
 * it toggles preview mode: it recomputes legacy preview sizes where needed, resets the dependent
 * list choices, then has the fragment rebuild its video preferences.
 */
package app.settings2

import android.hardware.Camera
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.quadelix.droiddashcam.R
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeListener
import app.camera.util.CameraSupport
import java.io.Serializable

/**
 * kind picks the branch in onPreferenceChange; switchPreference is the switch that this handler
 * sets directly or passes to the confirmation dialog.
 */
class CameraPreferenceChangeHandler(val fragment: SettingsFragment, val switchPreference: SwitchPreference,
                                    val kind: Int) : PreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            0 -> {
                newValue as Boolean
                if (newValue) {
                    val ctx = fragment.requireContext()
                    // Only the OK button acts, through a SwitchDialogListener given the same
                    // switch; Cancel just closes the dialog, so the switch stays off.
                    val builder = AlertDialogBuilder(ctx).apply {
                        setIcon(R.drawable.baseline_info_24)
                        setTitle(R.string.title_information)
                        setMessage(R.string.message_high_fps_warning)
                        setPositiveButton(android.R.string.ok, SwitchDialogListener(switchPreference, 1))
                        setNegativeButton(android.R.string.cancel, null)
                    }
                    builder.create().show()
                }
                // The switch is only turned on after the user confirms the dialog
                return !newValue
            }
            else -> {
                newValue as Boolean

                // A value equal to the stored previewModeEnabled returns false, which leaves both
                // the switch and the stored state unchanged.
                if (fragment.appPreferences().previewModeEnabled != newValue) {
                    if (CameraSupport.isLegacyDevice(fragment.appContext())) {
                        var cam: Camera? = null
                        try {
                            // Opening the camera and parsing cameraId as an Int can both throw;
                            // either way the catch rejects the change, so the switch keeps its old
                            // state.
                            cam = Camera.open(fragment.appPreferences().cameraId.toInt())
                            fragment.appPreferences().supportedPreviewSizesRatio =
                                CameraSupport.getLegacyPreviewSizes(cam.parameters, newValue, fragment.appPreferences().cameraId)
                            // The camera is released only on success; if reading fails, the caught
                            // path releases it.
                            cam.release()
                        } catch (t: Throwable) {
                            cam?.release()
                            t.printStackTrace()
                            return false
                        }
                    }

                    // The ISO and preview-size choices are reset before the switch is set and
                    // setupVideoPrefs runs, so no choice from the previous mode carries over.
                    SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.supported_iso_pref_key).value = "-1"
                    SettingsFragment.Companion.requirePreference<ListPreference>(fragment, R.string.preview_size_pref_key_one_line).value = null

                    switchPreference.isChecked = newValue
                    fragment.setupVideoPrefs()
                    return true
                }
                return false
            }
        }
    }
}
