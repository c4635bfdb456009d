/*
 * Formats the summaries of several list preferences and reacts to their new values, each instance
 * acting on one list through its kind number. A change can set whether the list is enabled from a
 * GPS accuracy choice, switch cameras by storing the new camera's supported sizes and settings
 * before the video preferences are rebuilt, or create, scan and save a record folder path.
 * Summaries combine the selected entry with extra text, and the frame rate summary asks the
 * cameras whether any offers a range reaching 60. Summary and change lookups read the kind number
 * separately, so one kind can take different branches in the two methods.
 */
package app.settings2

import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Range
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeCallback
import androidx.preference.Preference.SummaryProvider as PreferenceSummaryCallback
import app.camera.util.CameraSupport
import com.quadelix.droiddashcam.R
import app.camera.util.MediaScanListener
import java.io.File
import java.io.Serializable

/**
 * Summary provider and change listener for the list preferences of [SettingsFragment].
 * [kind] selects the behaviour: changes are handled for 4 (GPS accuracy), 9 (camera selection) and any
 * other kind (record folder); summaries for 0 to 3, 5 to 7 and any other kind (frame rate).
 */
class ListPreferenceHandler(
    val preference: ListPreference,
    val fragment: SettingsFragment,
    val kind: Int
) : PreferenceSummaryCallback<Preference>, PreferenceChangeCallback {

    /**
     * Takes the same arguments in a different order and builds the same handler.
     */
    constructor(fragment: SettingsFragment, preference: ListPreference, kind: Int) : this(preference, fragment, kind)

    override fun onPreferenceChange(changedPreference: Preference, obj: Any?): Boolean {
        return when (kind) {
            // The list stays enabled if accuracy is forced or the new value is the string "1";
            // with "2" and no forcing it is disabled.
            4 -> {
                val isValueOne = obj == "1"
                preference.isEnabled = fragment.getPrefsManager().isGpsAccuracyForced || isValueOne
                true
            }
            9 -> {
                // Picking the current camera again is rejected, so nothing is reopened, saved or
                // rebuilt.
                if (fragment.getPrefsManager().cameraIdx == obj) {
                    false
                } else {
                    val cameraId = obj as String
                    // On legacy devices the camera is opened only to read its preview sizes for
                    // the chosen id.
                    if (CameraSupport.isLegacyDevice(fragment.getAppContext())) {
                        var camera: Camera? = null
                        try {
                            // A non-numeric id makes toInt throw, and opening a camera that is
                            // busy throws too; both lead to the catch.
                            camera = Camera.open(cameraId.toInt())
                            fragment.getPrefsManager().saveSupportedSizes(
                                CameraSupport.getLegacyPreviewSizes(
                                    camera.parameters,
                                    fragment.getPrefsManager().isVideoHevcEnabled,
                                    cameraId
                                )
                            )
                            // Release is reached only on success; if saving the sizes throws, the
                            // opened camera is released in the catch below.
                            camera.release()
                        } catch (e: Throwable) {
                            // The camera is still null when opening it failed.
                            camera?.release()
                            e.printStackTrace()
                            // Returns from onPreferenceChange itself, rejecting the change before
                            // any camera settings are saved.
                            return false
                        }
                    }
                    // The list value is set before setupVideoPrefs runs, so the rebuild sees the
                    // new camera; returning true then lets the framework store the same value.
                    fragment.getPrefsManager().saveCameraSettings(cameraId)
                    preference.value = cameraId
                    fragment.setupVideoPrefs()
                    true
                }
            }
            else -> {
                // Any kind other than 4 and 9 treats the value as a record folder path.
                val path = File(obj as String)
                try {
                    path.mkdirs()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    MediaScannerConnection.scanFile(
                        preference.context,
                        arrayOf(path.absolutePath),
                        null,
                        MediaScanListener()
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // The path is saved even if mkdirs or the scan failed.
                fragment.getPrefsManager().setRecordPathUri(Uri.fromFile(path).toString())
                true
            }
        }
    }

    /**
     * Most kinds read the entry of the handler's own list, while kind 1 reads the value of the
     * preference passed in.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        return when (kind) {
            0 -> fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                R.string.frames_per_second
            ))
            1 -> {
                // The value is parsed as an integer, so a null or non-numeric value throws; value
                // 5 adds the auto text, while 3 shows the entry alone.
                val selectedValue = (preference as ListPreference).value.toInt()
                if (selectedValue == 5) fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                    R.string.auto
                )) else this.preference.entry
            }
            2 -> fragment.getString(R.string.ignore_short_video_summary, fragment.getString(
                R.string.mkv_with_format, this.preference.entry, fragment.getString(
                    R.string.more_cameras
                )
            ), fragment.getString(
                R.string.camera_summary_note
            ))
            3 -> fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                R.string.record_property_summary
            ))
            5 -> fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                R.string.more_cameras
            ))
            6 -> fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                R.string.time_lapse_true_summary
            ))
            7 -> fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                R.string.frames_per_second
            ))
            else -> {
                // Runs on every summary request, querying the cameras each time.
                val context = fragment.getAppContext()
                // True when any camera offers a frame rate range reaching 60
                var headroom = false
                // Only an upper bound of exactly 60 counts: ranges 15–30 and 30–60 give true,
                // while a single 30–120 range gives false; any() stops at the first matching
                // camera.
                try {
                    CameraSupport.listCameraIds(
                        context, false, CameraSupport.isLegacyDevice(
                        context
                    )
                    ).any { cameraId: String ->
                        CameraSupport.getFpsRanges(context, cameraId).any { range: Range<Int> -> range.upper == 60 }
                    }.let { headroom = it }
                } catch (e: Throwable) {
                    // A failure leaves headroom false, which selects the bold format below.
                    e.printStackTrace()
                }
                if (headroom) {
                    fragment.getString(R.string.mkv_with_format, this.preference.entry, fragment.getString(
                        R.string.fps_headroom_summary
                    ))
                } else {
                    fragment.getString(R.string.bold_format, this.preference.entry, fragment.getString(
                        R.string.fps_headroom_summary
                    ), fragment.getString(
                        R.string.vignetting_mid_summary
                    ))
                }
            }
        }
    }
}
