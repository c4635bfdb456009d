/*
 * Routes many settings-screen actions through one listener class, where the kind number fixed at
 * construction picks the branch inside each callback. Click kinds open system settings pages,
 * links, a share chooser, a colour picker, dialogs or another app, or start a choice task. Change
 * kinds react to switches, mostly by showing a restart notice and sometimes ticking a related
 * switch. Result kinds pass permission and picker results into coroutines on the fragment's view
 * scope, while provideSummary ignores kind and summarises a multi-select list. The only shared
 * state is fragment.helper, the job that keeps a second choice task from starting while one runs.
 */
package app.settings2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.util.AppUtils
import app.lifecycle.jobs.BillingBase
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.ui.settings.PrefsActivity
import app.ui.drawables.CommonUtils
import androidx.core.content.ContextCompat as PermissionCompat
import com.quadelix.colorpicker.ColorPickerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.preference.Preference.OnPreferenceChangeListener as PreferenceChangeListener
import androidx.preference.Preference.OnPreferenceClickListener as PreferenceClickListener
import androidx.preference.Preference.SummaryProvider as PreferenceSummaryProvider
import androidx.activity.result.ActivityResultCallback as ActivityResultListener
import androidx.activity.result.ActivityResult as ResultData
import app.overlay.TaskRunnable
import app.camera.util.StorageUtils
import app.camera.util.ToastMessage
import java.io.Serializable
import java.util.Locale

/**
 * Shared handler for the settings screen; [kind] selects which preference or result this instance serves.
 */
class PreferenceClickHandler(val fragment: SettingsFragment, val kind: Int) : PreferenceClickListener,
    PreferenceChangeListener, ActivityResultListener<Any?>, PreferenceSummaryProvider<Preference> {

    /**
     * Every branch returns true, marking the click as handled; a kind with no branch here falls to
     * the else branch, which starts the choice task.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> {
                AppUtils.openScreen(fragment.requireActivity())
            }
            1 -> {
                val context = fragment.appContext()
                // BLUETOOTH_CONNECT is a runtime permission only above Android 11 (API 30), so
                // older devices skip the request, and nothing happens if it is already granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    if (PermissionCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        fragment.bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }
            }
            2 -> {
                val context = fragment.requireActivity()
                // Opens this app's system details page; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
                // that screen out of the back stack and the recents list, and a failure to start
                // is only logged.
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            3 -> {
                val context = fragment.requireActivity()
                val intent = Intent().apply {
                    // The overlay-permission screen is reached by its action string plus a
                    // package: URI naming this app; a failure to start is only logged.
                    action = "android.settings.action.MANAGE_OVERLAY_PERMISSION"
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    data = Uri.parse("package:${context.packageName}")
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            4 -> {
                val context = fragment.requireActivity()
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            // The current subtitle colour goes to the picker in its arguments under the "color"
            // key.
            6 -> {
                val selectedColor = fragment.appPreferences().getSubtitlesColorPref()
                val dialog = ColorPickerDialog()
                val bundle = Bundle()
                bundle.putInt("color", selectedColor)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "d5.d")
            }
            // Nothing happens when settingsCallback or its ads is null.
            7 -> {
                (fragment.settingsCallback as PrefsActivity?)?.ads?.showConsentDialog()
            }
            8 -> {
                val context = fragment.requireActivity()
                // BillingBase.usesGithubPolicy decides which of two policy pages opens; if no
                // activity can view the link, a short error toast is shown instead.
                val url = if (BillingBase.usesGithubPolicy(context)) "https://apps-policy.example/Policy/"
                else "https://policy-mirror.example/policy.html"
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    StorageUtils.showShortToast(context, R.string.error_unexpected)
                }
            }
            9 -> {
                // Starts the licence list activity from the oss-licenses library, using the
                // fragment's context.
                val intent = Intent(fragment.context, OssLicensesMenuActivity::class.java)
                fragment.startActivity(intent)
            }
            10 -> {
                // Tries to launch the other app by package name, and opens its store listing only
                // when launchApp returns false.
                if (!AppUtils.launchApp(fragment.requireContext(), "com.example.voicerecorder")) {
                    AppUtils.openAppInStore(fragment.requireContext(), "com.example.voicerecorder")
                }
            }
            11 -> {
                val context = fragment.requireActivity()
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The share text is built from the app name and package name; createChooser
                    // makes the system ask for a target, and a failure is only logged.
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.announce_text,
                        context.getString(R.string.app_name), context.packageName))
                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                    type = "text/plain"
                }
                try {
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)))
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            12 -> {
                val context = fragment.requireActivity()
                // First tries the market: scheme, which a store app handles; if that throws, it
                // retries with the store's web page, and shows an error toast only if both
                // attempts fail.
                val marketUrl = Uri.parse("market://details?id=${context.packageName}")
                var intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = marketUrl
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    val playStoreUrl = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                    intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = playStoreUrl
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                    try {
                        context.startActivity(intent)
                    } catch (t: Throwable) {
                        StorageUtils.showShortToast(context, R.string.error_unexpected)
                    }
                }
            }
            13 -> {
                AppUtils.applyPreferences(fragment.requireActivity(), fragment.appPreferences())
            }
            14 -> {
                // Any default language other than "ru" or "uk" maps to "en", so a device set to
                // "de" opens the English wiki page; the code is appended to the page path.
                val lang = (Locale.getDefault().language.let { if (it != "ru" && it != "uk") "en" else it })
                val context = fragment.requireActivity()
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("https://github.com/example-dev/droid_dashcam_faq/wiki/$lang")
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    StorageUtils.showShortToast(context, R.string.error_unexpected)
                }
            }
            15 -> {
                val context = fragment.requireActivity()
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("https://github.com/example-dev/droid_dashcam_faq/tree/main/languages")
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                try {
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    StorageUtils.showShortToast(context, R.string.error_unexpected)
                }
            }
            16 -> {
                AppUtils.showAppDialog(fragment.requireContext(), true)
            }
            else -> {
                // Guards against overlapping runs: while fragment.helper is still active, only the
                // in-progress toast is shown and no second task starts; otherwise the new job is
                // stored in fragment.helper before the wait toast is built.
                val toastMessage: ToastMessage
                if (fragment.helper?.isActive == true) {
                    val context = fragment.appContext()
                    val message = context.getString(R.string.notif_operation_in_progress)
                    toastMessage = ToastMessage(Toast.LENGTH_LONG, context, message, true)
                } else {
                    // lifecycleScope ties the job to the fragment, so it is cancelled when the
                    // fragment is destroyed; either cancellation or completion makes isActive
                    // false again, which lets the next click start a task.
                    fragment.helper = fragment.lifecycleScope.launch {
                        showChoiceDialog(fragment, preference)
                    }
                    val context = fragment.appContext()
                    val message = context.getString(R.string.wait_app_processing)
                    toastMessage = ToastMessage(Toast.LENGTH_LONG, context, message, true)
                }
                // The message has to be shown on the main thread
                if (Looper.getMainLooper().isCurrentThread) {
                    toastMessage.show()
                } else {
                    Handler(Looper.getMainLooper()).post(TaskRunnable(toastMessage, 2))
                }
            }
        }
        return true
    }

    /**
     * Every branch returns true, so each new value is accepted and saved at once, even where the
     * work it triggers runs later in a coroutine.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            17 -> {
                // The overlay check runs in a coroutine after this method has already accepted the
                // change.
                fragment.lifecycleScope.launch {
                    requestOverlayPermissionIfNeeded(newValue, fragment)
                }
            }
            19 -> {
                fragment.lifecycleScope.launch {
                    requestOverlayPermission(newValue, fragment)
                }
            }
            // Passes the new switch state straight to the fragment; the value must be a Boolean,
            // or the cast throws.
            5 -> fragment.onSwitchChanged(newValue as Boolean)
            // Turning this switch on shows the restart notice and also ticks the show-speed
            // switch; turning it off only saves false.
            25 -> {
                val value = newValue as Boolean
                if (value) {
                    val context = fragment.appContext()
                    val message = fragment.getString(R.string.message_preference_effect_on_restart,
                        fragment.getString(R.string.use_obd2_adapter), fragment.getString(R.string.show_gforce_pref_title))
                    StorageUtils.showLongMessage(context, message)
                    // Setting isChecked changes the other switch directly, without going through
                    // that switch's own change listener.
                    SettingsFragment.Companion.requirePreference<SwitchPreference>(fragment, R.string.show_speed_pref_key).isChecked = true
                }
            }
            // Shows the same notice as kind 25, but ticks no linked switch.
            26 -> {
                val value = newValue as Boolean
                if (value) {
                    val context = fragment.appContext()
                    val message = fragment.getString(R.string.message_preference_effect_on_restart,
                        fragment.getString(R.string.use_obd2_adapter), fragment.getString(R.string.show_gforce_pref_title))
                    StorageUtils.showLongMessage(context, message)
                }
            }
            // Works like kind 25, but the notice names the speed title and the date-time switch is
            // the one ticked.
            27 -> {
                val value = newValue as Boolean
                if (value) {
                    val context = fragment.appContext()
                    val message = fragment.getString(R.string.message_preference_effect_on_restart,
                        fragment.getString(R.string.use_obd2_adapter), fragment.getString(R.string.show_speed_pref_title))
                    StorageUtils.showLongMessage(context, message)
                    SettingsFragment.Companion.requirePreference<SwitchPreference>(fragment, R.string.show_dateime_pref_key).isChecked = true
                }
            }
            else -> {
                // Any other change kind just shows the speed-titled notice when switched on.
                val value = newValue as Boolean
                if (value) {
                    val context = fragment.appContext()
                    val message = fragment.getString(R.string.message_preference_effect_on_restart,
                        fragment.getString(R.string.use_obd2_adapter), fragment.getString(R.string.show_speed_pref_title))
                    StorageUtils.showLongMessage(context, message)
                }
            }
        }
        return true
    }

    /**
     * Lists the display entries of the chosen values, or shows the none text when nothing is
     * chosen. For example, with entryValues ["a","b"], entries ["A","B"] and values {"b"}, the
     * summary is "B". A value missing from entryValues gets index -1, so getOrNull returns null
     * and the value is dropped.
     */
    override fun provideSummary(preference: Preference): CharSequence {
        val pref = preference as MultiSelectListPreference
        val values = pref.values
        val summary = if (values.isEmpty()) fragment.getString(R.string.none_value)
        else values.mapNotNull { pref.entries.getOrNull(pref.entryValues.indexOf(it)) }.joinToString()
        return summary
    }

    /**
     * Each result kind casts data to the type its launcher delivers: a non-null Boolean for 20, a
     * nullable Boolean for 21, and an ActivityResult for the rest, nullable except for 22.
     */
    override fun onActivityResult(data: Any?) {
        when (kind) {
            20 -> {
                // A granted permission is applied at once; a refusal opens app details from a
                // coroutine on the view's lifecycle scope, which is cancelled if the view is
                // destroyed first.
                if (data as Boolean) {
                    fragment.applyPermissionResult(true)
                } else {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        openAppDetails(fragment)
                    }
                }
            }
            21 -> {
                data as Boolean?
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    setRecordingPrefsEnabled(data, fragment)
                }
            }
            22 -> {
                data as ResultData
                // Only RESULT_OK counts; any other result code changes nothing.
                if (data.resultCode == Activity.RESULT_OK) {
                    fragment.applyPermissionResult(true)
                }
            }
            // The pick result is handled on Dispatchers.IO, off the main thread, and the work is
            // cancelled along with the fragment's view.
            23 -> {
                data as ResultData?
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    handlePickResult(fragment, data)
                }
            }
            else -> {
                // Folder-pick results take the same IO path as kind 23, including a possibly null
                // result.
                data as ResultData?
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    handleFolderPickResult(fragment, data)
                }
            }
        }
    }
}
