/*
 * Builds one settings screen from the shared preference XML and attaches listeners, summary
 * providers and list contents only to the preferences on that screen. onCreatePreferences inflates
 * the screen named by the root key, creates the PrefsHelper and compares the key with string
 * resources to pick one bind method; a null or unmatched key gets the root bindings. The handlers
 * receive this fragment and call back into its public fields (context, preferences, launchers) and
 * helper methods such as setupVideoPrefs, applyPermissionResult and updateLocationMode. The result
 * launchers are field initializers, so they are registered while the fragment is constructed,
 * before it is created, as registerForActivityResult requires. appContext and prefsManager must be
 * injected before onCreatePreferences runs, because it and the bind methods read them.
 */
package app.settings2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.consent.ControlsBase;
import app.camera.util.CameraSupport;
import app.camera.util.StorageUtils;
import app.recording.model.AppPreferences;
import app.recording.model.CameraRangeUtilsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

/**
 * One settings screen: the screen of R.xml.preferences named by ARG_ROOT_KEY (sub-screens open as
 * new fragments through PrefsActivity.showSettingsFragment). Wires the handlers of app/settings2 to
 * the preferences of the shown screen and registers the activity-result launchers they use.
 */
public final class SettingsFragment extends HiltSettingsFragment {
    /** The screen key (PreferenceFragmentCompat reads it to pick the screen) and the title shown. */
    public static final String ARG_ROOT_KEY = PreferenceFragmentCompat.ARG_PREFERENCE_ROOT;
    /**
     * Read in onResume. A bundle without it leaves the activity title as it was.
     */
    public static final String ARG_TITLE = "title";

    /**
     * requirePreference is static, so this single instance is only a holder that callers can reach
     * as a field.
     */
    public static final Companion Companion = new Companion();

    /** Filled by HiltSettingsFragment.injectFragment. */
    public Context appContext;
    /**
     * Read by setupVideoPrefs for the HEVC flag, camera id and stored sizes, and by
     * bindAutomationScreen for the stored launch app.
     */
    public AppPreferences prefsManager;
    /**
     * Despite its name, this holds a dispatcher. getIoDispatcher returns it.
     */
    public CoroutineDispatcher backgroundScope;

    /** The running app-chooser job (PreferenceClickHandler), so that only one runs at a time. */
    public Job helper;
    /** Fills the Bluetooth device list. */
    public PrefsHelper prefsHelper;
    /** The host activity, under both names the handlers use. */
    public Object listener;
    /**
     * Both fields are set in onAttach and cleared in onDetach, so they are null whenever the
     * fragment is not attached.
     */
    public Object settingsCallback;

    /** BLUETOOTH_CONNECT: granted refreshes the device list, refused opens the app details. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new PreferenceClickHandler(this, 20));
    /**
     * The same launcher object under a second name: launching either one starts the same request
     * and delivers to the same callback.
     */
    public final ActivityResultLauncher<String> bluetoothPermissionLauncher = permissionLauncher;
    /** RECORD_AUDIO for the audio switch. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<String> audioPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new PreferenceClickHandler(this, 21));
    /** The system "turn Bluetooth on" screen. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> enableBluetoothLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new PreferenceClickHandler(this, 22));
    /** Folder pickers: the video (record) folder and the photo folder. */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new PreferenceClickHandler(this, 24));
    /**
     * Only the int given to PreferenceClickHandler differs between these callbacks, so that value
     * is what tells the results apart.
     */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> photoFolderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new PreferenceClickHandler(this, 23));

    /**
     * This and appContext() return the same field, which is null until injection has run.
     */
    public final Context getAppContext() {
        return appContext;
    }

    public final Context appContext() {
        return appContext;
    }

    /**
     * This and appPreferences() return the same injected field.
     */
    public final AppPreferences getPrefsManager() {
        return prefsManager;
    }

    public final AppPreferences appPreferences() {
        return prefsManager;
    }

    /**
     * Returns the backgroundScope field.
     */
    public final CoroutineDispatcher getIoDispatcher() {
        return backgroundScope;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    public final FragmentActivity requireHostActivity() {
        return requireActivity();
    }

    public final Context requireHostContext() {
        return requireContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach context is the host activity, kept under both names.
        listener = context;
        settingsCallback = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both fields drops the activity reference once the fragment is detached.
        listener = null;
        settingsCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, not onCreate, so after back pops a sub-screen this fragment sets
        // its own title again.
        Bundle arguments = getArguments();
        String title = arguments != null ? arguments.getString(ARG_TITLE) : null;
        if (title != null) {
            requireActivity().setTitle(title);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // With a non-null rootKey only that sub-screen of the XML is inflated. With null the whole
        // hierarchy is inflated.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // This needs appContext, so injection must already have happened.
        prefsHelper = new PrefsHelper(appContext);
        // Only the shown screen is wired (findPreference would also reach into nested screens).
        String screen = rootKey != null ? rootKey : getString(R.string.settings_root_key);
        // Keys are compared as resource strings. A key matching none of these branches, whether
        // the root key or an unknown one, gets the root bindings.
        if (screen.equals(getString(R.string.key_screen_video))) {
            bindVideoScreen();
        } else if (screen.equals(getString(R.string.key_screen_storage))) {
            bindStorageScreen();
        } else if (screen.equals(getString(R.string.key_screen_subtitles))) {
            bindSubtitlesScreen();
        } else if (screen.equals(getString(R.string.key_screen_location))) {
            bindLocationScreen();
        } else if (screen.equals(getString(R.string.key_screen_automation))) {
            bindAutomationScreen();
        } else if (screen.equals(getString(R.string.key_screen_interface))) {
            bindInterfaceScreen();
        } else if (screen.equals(getString(R.string.key_screen_about))) {
            bindAboutScreen();
        } else {
            bindRootScreen();
        }
    }

    /** A nested screen opens as its own fragment, so back returns to this one. */
    @Override
    public void onNavigateToScreen(PreferenceScreen preferenceScreen) {
        ((PrefsActivity) requireActivity()).showSettingsFragment(preferenceScreen.getKey(), String.valueOf(preferenceScreen.getTitle()));
    }

    /**
     * Returns null when the key is not on the shown screen. The cast to T happens at the caller's
     * assignment, so a preference of a different type throws ClassCastException there.
     */
    private <T extends Preference> T pref(int keyRes) {
        return findPreference(getString(keyRes));
    }

    /**
     * A missing preference is skipped silently. Each preference gets its own handler instance.
     */
    private void onClick(int keyRes, int kind) {
        Preference preference = pref(keyRes);
        if (preference != null) {
            preference.setOnPreferenceClickListener(new PreferenceClickHandler(this, kind));
        }
    }

    /**
     * The handler's boolean return decides whether the new value is stored.
     */
    private void onChange(int keyRes, int kind) {
        Preference preference = pref(keyRes);
        if (preference != null) {
            preference.setOnPreferenceChangeListener(new PreferenceClickHandler(this, kind));
        }
    }

    private void bindRootScreen() {
        // The root screen wires only the donate entry.
        onClick(R.string.key_donate, 7);
    }

    private void bindVideoScreen() {
        ListPreference camera = pref(R.string.key_camera);
        // Only the camera list is checked. The other video preferences below are used without null
        // checks, so they must exist on this screen.
        if (camera == null) {
            return;
        }
        // The same handler class serves as change listener and summary provider; only the int
        // differs.
        camera.setOnPreferenceChangeListener(new ListPreferenceHandler(camera, this, 9));
        camera.setSummaryProvider(new ListPreferenceHandler(camera, this, 2));
        ListPreference videoSize = pref(R.string.key_video_size);
        videoSize.setSummaryProvider(new ListPreferenceHandler(videoSize, this, 3));
        ListPreference fps = pref(R.string.key_video_fps);
        fps.setSummaryProvider(new ListPreferenceHandler(fps, this, 8));
        ListPreference bitrate = pref(R.string.key_video_bitrate);
        bitrate.setSummaryProvider(new ListPreferenceHandler(bitrate, this, 1));
        SwitchPreference hevc = pref(R.string.key_hevc);
        hevc.setOnPreferenceChangeListener(new CameraPreferenceChangeHandler(this, hevc, 1));
        SwitchPreference audio = pref(R.string.key_record_audio);
        // Returning true always stores the new value at once, so the switch shows on while the
        // permission request is still pending.
        audio.setOnPreferenceChangeListener((preference, newValue) -> {
            // Recording sound needs the microphone permission; a refusal turns the switch off again.
            if (Boolean.TRUE.equals(newValue) && ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Asked only when switching on without the permission; switching off never
                // prompts.
                audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            }
            return true;
        });
        // The list contents are filled after the listeners are attached.
        setupVideoPrefs();
    }

    private void bindStorageScreen() {
        if (pref(R.string.videoFolderSelect) != null) {
            // The folder lists are loaded in the fragment's lifecycle coroutine, only when the
            // folder preference is present.
            SettingsActions.loadStoragePreferences(this);
        }
        TwoStatePreference loop = pref(R.string.key_loop_recording);
        if (loop != null) {
            FileChooserHandler loopDependents = new FileChooserHandler(this, 3);
            loop.setOnPreferenceChangeListener(loopDependents);
            // The listener fires only on later changes. Calling it once with the current state
            // sets the dependents right away; the boolean is boxed as the new value.
            loopDependents.onPreferenceChange(loop, loop.isChecked());
        }
        TwoStatePreference gpx = pref(R.string.key_gpx_logging);
        if (gpx != null) {
            FileChooserHandler gpxDependent = new FileChooserHandler(this, 2);
            gpx.setOnPreferenceChangeListener(gpxDependent);
            // The same initial call as for the loop switch, for the GPX switch's dependent.
            gpxDependent.onPreferenceChange(gpx, gpx.isChecked());
        }
    }

    private void bindSubtitlesScreen() {
        if (pref(R.string.languageSelect) != null) {
            SettingsActions.loadFormatPreferences(this);
        }
        onClick(R.string.key_subtitles_color, 6);
        // The size and transparency bars get separate handler ints. formatCount gives the "n %"
        // text for the opacity one.
        seekBarSummary(R.string.key_subtitles_size, 0);
        seekBarSummary(R.string.key_subtitles_transparency, 1);
        onChange(R.string.key_show_gforce, 25);
        onChange(R.string.key_use_obd2, 26);
        onChange(R.string.show_speed_pref_key, 27);
        onChange(R.string.show_dateime_pref_key, 28);
    }

    private void bindLocationScreen() {
        TwoStatePreference location = pref(R.string.key_location);
        if (location == null) {
            return;
        }
        // The handler receives the frequency preference, which may be null if it is not on the
        // screen.
        location.setOnPreferenceChangeListener(new PreferenceChangeHandler(pref(R.string.key_location_frequency), 0));
        Preference locationMode = pref(R.string.key_location_mode);
        // The location-mode listener receives the GPS-only, mode and accuracy preferences plus
        // this fragment.
        locationMode.setOnPreferenceChangeListener(new ControlsBase(pref(R.string.key_gps_only), locationMode,
                pref(R.string.key_gps_accuracy), this));
        // Sets the initial enabled states, which the listeners only update on change.
        updateLocationMode();
    }

    private void bindAutomationScreen() {
        SwitchPreference autoStart = pref(R.string.key_bt_auto_start);
        // Only auto-start is checked. The other automation preferences below must be on the same
        // screen.
        if (autoStart == null) {
            return;
        }
        SwitchPreference autoStop = pref(R.string.key_bt_auto_stop);
        MultiSelectListPreference devices = pref(R.string.key_bt_devices);
        SwitchPreference charging = pref(R.string.key_bt_only_charging);
        autoStart.setOnPreferenceChangeListener(new SwitchChangeHandler(this, autoStop, devices, charging));
        // Each switch's handler receives the other switch together with the device list and
        // charging preferences, in a different argument order.
        autoStop.setOnPreferenceChangeListener(new SwitchChangeHandler(this, devices, autoStart, charging));
        // Enabled while either rule is on. For example, start off and stop on gives true.
        devices.setEnabled(autoStart.isChecked() || autoStop.isChecked());
        charging.setEnabled(autoStart.isChecked() || autoStop.isChecked());
        devices.setSummaryProvider(new PreferenceClickHandler(this, 1));
        devices.setOnPreferenceClickListener(new FileChooserHandler(this, 0));
        charging.setOnPreferenceChangeListener(new FileChooserHandler(this, 1));
        // Refreshes the paired-device list every time this screen is bound, through a coroutine.
        applyPermissionResult(true);

        onChange(R.string.key_external_triggers, 5);
        TwoStatePreference triggers = pref(R.string.key_external_triggers);
        // Applies the current trigger state to the rule switches, since the change listener only
        // acts on later changes.
        onSwitchChanged(triggers.isChecked());

        Preference launchApp = pref(R.string.key_launch_app);
        launchApp.setOnPreferenceClickListener(new PreferenceClickHandler(this, 29));
        // Enabled only when a package name is stored. An empty string gives length 0, so the
        // preference is disabled.
        pref(R.string.key_launch_app_start_rec).setEnabled(prefsManager.getLaunchApp().length() > 0);
        // The label loads asynchronously, so the summary fills in after binding.
        SettingsActions.loadLaunchAppLabel(this, launchApp);
    }

    private void bindInterfaceScreen() {
        SwitchPreference keepScreenOn = pref(R.string.key_keep_screen_on);
        if (keepScreenOn == null) {
            return;
        }
        Preference whileRecording = pref(R.string.key_keep_screen_on_rec_only);
        keepScreenOn.setOnPreferenceChangeListener(new PreferenceChangeListener(whileRecording, 0));
        // Initial state; the listener keeps it in step afterwards.
        whileRecording.setEnabled(keepScreenOn.isChecked());
        ListPreference dayNight = pref(R.string.key_day_night_mode);
        Preference dayNightDependent = pref(R.string.key_day_night_auto_switch);
        dayNight.setOnPreferenceChangeListener(new PreferenceChangeListener(dayNightDependent, 1));
        // Enabled only when the stored value is exactly "2". A null value makes equals return
        // false, so it is disabled.
        dayNightDependent.setEnabled("2".equals(dayNight.getValue()));
        onChange(R.string.key_floating_window, 19);
        seekBarSummary(R.string.key_floating_window_size, 2);
        onChange(R.string.key_keep_in_background, 17);
        onClick(R.string.key_overlay_permission, 3);
        onClick(R.string.key_app_details, 2);
    }

    /** A seek bar whose summary shows its value (SeekBarChangeHandler). */
    private void seekBarSummary(int keyRes, int kind) {
        SeekBarPreference seekBar = pref(keyRes);
        if (seekBar != null) {
            // One handler both updates later changes and, through the direct call below, writes
            // the summary for the current value.
            SeekBarChangeHandler summary = new SeekBarChangeHandler(seekBar, this, kind);
            seekBar.setOnPreferenceChangeListener(summary);
            summary.onPreferenceChange(seekBar, seekBar.getValue());
        }
    }

    private void bindAboutScreen() {
        // Each About entry gets a click handler that differs only in its int.
        onClick(R.string.key_share_app, 11);
        onClick(R.string.key_rate_app, 12);
        onClick(R.string.key_privacy_policy, 8);
        onClick(R.string.key_faq, 14);
        onClick(R.string.key_translations, 15);
        onClick(R.string.key_licenses, 9);
        onClick(R.string.key_other_app, 10);
        onClick(R.string.key_send_logs, 13);
        onClick(R.string.key_about, 16);
        onClick(R.string.key_notification_settings, 0);
    }

    /**
     * Fills the camera lists for the chosen camera: the cameras, their video sizes, frame rates and
     * preview sizes.
     */
    public final void setupVideoPrefs() {
        ListPreference camera = pref(R.string.key_camera);
        // Returns silently when the video screen is not the one shown, so callers on other screens
        // do nothing.
        if (camera == null) {
            return;
        }
        Context context = appContext;
        // The HEVC flag narrows both the camera ids and the fallback video sizes.
        boolean hevc = prefsManager.isVideoHevcEnabled();
        try {
            List<String> ids = CameraSupport.INSTANCE.getCameraIds(context, hevc);
            List<String> labels = CameraSupport.INSTANCE.getCameraDescriptions(context, ids);
            setEntries(camera, labels, ids);
            String cameraId = prefsManager.getCameraId();
            // The video size is stored as its index among the supported sizes.
            List<Size> sizes = prefsManager.getSupportedPreviewSizesRatio();
            // The stored size list is used first. Only when it is empty are the camera's sizes
            // queried.
            if (sizes.isEmpty()) {
                sizes = CameraSupport.INSTANCE.getVideoSizes(context, cameraId, hevc);
            }
            List<String> sizeLabels = new ArrayList<>();
            List<String> sizeValues = new ArrayList<>();
            // Example: the sizes 1920x1080 and 1280x720 give labels "1920x1080" and "1280x720" and
            // values "0" and "1".
            for (Size size : sizes) {
                sizeLabels.add(size.toString());
                sizeValues.add(String.valueOf(sizeValues.size()));
            }
            setEntries(pref(R.string.key_video_size), sizeLabels, sizeValues);
            // The preview list stores the label text itself as its value, not an index.
            setEntries(pref(R.string.preview_size_pref_key_one_line), sizeLabels, sizeLabels);
            // The frame rate is stored as the JSON of its range; "" leaves it to the camera.
            List<String> fpsLabels = new ArrayList<>();
            List<String> fpsValues = new ArrayList<>();
            // The "Auto" entry is always first, with the empty value.
            fpsLabels.add(getString(R.string.auto));
            fpsValues.add("");
            for (Range<Integer> range : CameraSupport.INSTANCE.getFpsRanges(context, cameraId)) {
                String value = CameraRangeUtilsKt.rangeToJson(range);
                // Ranges whose JSON repeats are skipped. A range of 30 to 30 is labelled "30", and
                // 15 to 30 is labelled "15-30".
                if (!fpsValues.contains(value)) {
                    fpsLabels.add(range.getLower().equals(range.getUpper()) ? String.valueOf(range.getUpper()) : range.getLower() + "-" + range.getUpper());
                    fpsValues.add(value);
                }
            }
            setEntries(pref(R.string.key_video_fps), fpsLabels, fpsValues);
            // saveCameraSettings put the chosen camera's own values in place: the lists show them.
            reloadValue(pref(R.string.key_video_size), "0");
            reloadValue(pref(R.string.key_video_fps), "");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void reloadValue(ListPreference preference, String defaultValue) {
        if (preference != null) {
            // Reads from the preference's own SharedPreferences under its own key, so it needs the
            // preference attached to the screen.
            preference.setValue(preference.getSharedPreferences().getString(preference.getKey(), defaultValue));
        }
    }

    private static void setEntries(ListPreference preference, List<String> labels, List<String> values) {
        if (preference == null) {
            return;
        }
        // Entries and values are paired by index, so callers build both lists in step.
        preference.setEntries(labels.toArray(new CharSequence[0]));
        preference.setEntryValues(values.toArray(new CharSequence[0]));
    }

    /** Summary of the subtitle opacity seek bar: "n %". */
    public final String formatCount(int count) {
        // Fills the format_percent resource with the given count.
        return getString(R.string.format_percent, count);
    }

    /** The device list click: asks for BLUETOOTH_CONNECT or for Bluetooth to be turned on when needed. */
    public final void handleBluetoothToggle(boolean enable) {
        // On API 31 and above BLUETOOTH_CONNECT is a runtime permission. The request returns
        // early, and the launcher's callback continues from there.
        if (Build.VERSION.SDK_INT > 30 && ContextCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
            return;
        }
        BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // With no adapter (no Bluetooth), this falls to the else branch: with enable true the list
        // is refreshed and stays empty.
        if (adapter != null && !adapter.isEnabled()) {
            try {
                // A failure to start the system screen is caught and printed, so the click does
                // nothing more.
                enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if (enable) {
            applyPermissionResult(true);
        }
    }

    /** The external-triggers switch: the auto start/stop rules follow it. */
    public final void onSwitchChanged(boolean enabled) {
        // The four automation rules; any that are not on the shown screen are skipped.
        int[] rules = {R.string.key_bt_auto_start, R.string.key_bt_auto_stop, R.string.key_power_auto_start, R.string.key_headset_auto_start};
        for (int key : rules) {
            Preference preference = pref(key);
            if (preference != null) {
                preference.setEnabled(enabled);
            }
        }
    }

    /** A granted Bluetooth permission (or Bluetooth turned on) refreshes the paired-device list. */
    public final void applyPermissionResult(boolean granted) {
        MultiSelectListPreference devices = pref(R.string.key_bt_devices);
        // A refusal, or a screen without the device list, leaves the list as it is.
        if (granted && devices != null) {
            SettingsActions.resetDeviceList(this, devices);
        }
    }

    /** Shows the chosen app's icon on the launch-app preference. */
    public final void refreshPreference(Preference preference, String packageName) {
        // The icon loads in a coroutine and is set on the preference when ready.
        SettingsActions.loadAppIcon(this, preference, packageName);
    }

    /**
     * The location settings that only apply while the location is recorded follow its switch; the
     * GPS-only switch, which only the system providers honour, follows the location-mode switch once
     * a change of it is set.
     */
    public final void updateLocationMode() {
        TwoStatePreference location = pref(R.string.key_location);
        Preference frequency = pref(R.string.key_location_frequency);
        if (location != null && frequency != null) {
            // Reads the switch's current stored state.
            frequency.setEnabled(location.isChecked());
        }
        TwoStatePreference locationMode = pref(R.string.key_location_mode);
        Preference gpsOnly = pref(R.string.key_gps_only);
        if (locationMode != null && gpsOnly != null) {
            // A change listener's new value is stored only after it returns true. Posting to the
            // main looper reads the switch after that has happened.
            new Handler(Looper.getMainLooper()).post(() -> gpsOnly.setEnabled(locationMode.isChecked()));
        }
    }

    /**
     * Preview title of a date or time format: the sample date in the pattern [label], or for the
     * first (system) entry in the system format, marked as the default.
     */
    public static String buildTitle(SettingsFragment fragment, String label, int index, Date date, boolean showDate, boolean showTime) {
        // The first entry, or an empty pattern, uses the system format. Flags: date gives 2 and
        // time gives 4, so both give 6.
        if (index == 0 || label.length() == 0) {
            int flags = (showDate ? 2 : 0) | (showTime ? 4 : 0);
            String sample = StorageUtils.Companion.dateFormatWithFlags(fragment.appContext, flags).format(date);
            return fragment.appContext.getString(R.string.format_system_default, sample);
        }
        // Formatting in Locale.ENGLISH keeps month names from MMM in English whatever the device
        // locale.
        return new SimpleDateFormat(label, Locale.ENGLISH).format(date);
    }

    /** SettingsFragment.Companion.requirePreference, as the Kotlin handlers and loaders call it. */
    public static final class Companion {
        /** The preference with the key string [keyRes] on the shown screen; throws when it is not there. */
        public static <T extends Preference> T requirePreference(SettingsFragment fragment, int keyRes) {
            // Looks the key up on the shown screen only.
            T preference = fragment.findPreference(fragment.getString(keyRes));
            if (preference == null) {
                // The message names the key string, so a missing preference shows up in the stack
                // trace.
                throw new IllegalStateException("No preference " + fragment.getString(keyRes));
            }
            return preference;
        }
    }
}
