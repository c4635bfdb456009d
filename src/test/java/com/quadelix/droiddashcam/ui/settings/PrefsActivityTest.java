/*
 * Tests PrefsActivity and its SettingsFragment under Robolectric. open() builds and resumes the
 * activity. screen() clicks a sub-screen entry on the root screen, and pref() looks a preference
 * up on whichever fragment is on top. Changes go through the listener calls the UI itself makes,
 * then are read back from the App's AppPreferences. Work on coroutines off the main thread is
 * awaited with idle(), which alternates main-looper idling with real sleeps, and with until(),
 * which repeats idle() until a condition holds. Shadows for cameras, Bluetooth, packages and
 * storage are set up before open() because the screens read them when they are built.
 */
package com.quadelix.droiddashcam.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;
import androidx.preference.TwoStatePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.camera.util.CameraSupport;
import app.location.LocationTracker;
import app.util2.FontLoadCallback;
import kotlinx.coroutines.Dispatchers;
import app.recording.RecordingController;
import app.recording.model.AppPreferences;
import app.settings2.SettingsFragment;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.service.RecorderService;

/** The settings screen as the main screen opens it: the fragment's real preferences, clicked and changed. */
@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {
    /**
     * Set once in setUp and shared by every helper.
     */
    Application app;
    /**
     * Stays null until open() runs, which is how tearDown tells a test that never opened the
     * screen.
     */
    ActivityController<PrefsActivity> controller;
    PrefsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The androidx.startup provider is started by hand so its initializers have run before any
        // activity is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
    }

    @After
    public void tearDown() {
        // Leaving the screen clears its static "settings visible" flag, which the receivers read.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    void open() {
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the first preference screen settle.
        controller = Robolectric.buildActivity(PrefsActivity.class, new Intent(app, PrefsActivity.class)).setup();
        activity = controller.get();
        idle();
    }

    /** Lets the main looper and the coroutines on the IO threads run. */
    static void idle() {
        // Each call advances the main looper by 10 × 50 ms = 500 ms and sleeps about 200 ms of
        // real time, so work on other threads can post its results back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    /** Idles until the background work made [done] true (at most a few seconds). */
    static void until(java.util.function.BooleanSupplier done) {
        // At most 50 rounds, that is up to 25 s of looper time and about 10 s of real sleep. The
        // final assertion fails the test if the condition is still false.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    SettingsFragment top() {
        // The fragment is looked up by its tag on every call rather than kept, because opening a
        // sub-screen or going back replaces the fragment under that tag.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("w5.I");
    }

    /** Taps a sub-screen of the root screen and returns the fragment that shows it. */
    SettingsFragment screen(String key) {
        // The key must exist on the screen currently on top. Otherwise findPreference returns null
        // and the click throws.
        top().findPreference(key).performClick();
        idle();
        return top();
    }

    @SuppressWarnings("unchecked")
    <T extends Preference> T pref(String key) {
        // The generic cast is not checked here; a wrong preference type fails with a
        // ClassCastException at the caller's assignment.
        T preference = top().findPreference(key);
        assertNotNull(key, preference);
        return preference;
    }

    AppPreferences prefs() {
        return ((App) app).getPreferences();
    }

    /** A user picking a list entry: the change listener first, then the value when it agrees. */
    static void choose(ListPreference list, String value) {
        // The value is set only when the listener accepts it. A refused change leaves the list's
        // value unchanged, as in the UI.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        idle();
    }

    void back() {
        // Back goes through the dispatcher, so it pops a sub-screen first and finishes the
        // activity only from the root screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    Intent nextActivity() {
        // Each call takes the next intent off the application's queue, so consecutive checks read
        // intents in the order they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openingSettingsStopsRecordingAndSavesWhatTheAppReads() {
        List<String> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter(RecorderService.ACTION_STOP_RECORDING);
        filter.addAction(RecorderService.ACTION_SET_FOREGROUND);
        // The receiver records actions from the local broadcast manager. Only the two service
        // actions in the filter are recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, filter);
        // A recording runs (the controller's session flag) when the user opens the settings.
        RecordingController.active.set(true);
        try {
            open();
        } finally {
            RecordingController.active.set(false);
        }
        assertTrue(sent.contains(RecorderService.ACTION_STOP_RECORDING));
        assertTrue(sent.contains(RecorderService.ACTION_SET_FOREGROUND));
        // settingsVisible is static, which is why tearDown must destroy the activity before the
        // next test runs.
        assertTrue(PrefsActivity.settingsVisible);
        assertEquals(app.getString(com.quadelix.droiddashcam.R.string.settings_title), activity.getTitle().toString());

        screen("screen_interface");
        assertEquals("Interface", activity.getTitle().toString());
        // Values are read from AppPreferences rather than from the widgets, so the assertions
        // check what was stored.
        TwoStatePreference keepOn = pref("prefKeepScreenOn");
        AppPreferences prefs = prefs();
        assertTrue(prefs.keepScreenOnPref.getValue(prefs, AppPreferences.propertyDescriptors[51]));
        keepOn.performClick();
        assertFalse(prefs.keepScreenOnPref.getValue(prefs, AppPreferences.propertyDescriptors[51]));
        // Turning keep-screen-on off disables the while-recording-only switch that depends on it.
        assertFalse(pref("prefKeepScreenOnWhileRecordingOnly").isEnabled());
        choose(pref("prefUiClick"), "1");
        assertEquals("1", prefs.uiClickPref.getValue(prefs, AppPreferences.propertyDescriptors[95]));

        // The first back returns to the root screen, where screen_video is found again. The second
        // back finishes the activity.
        back();
        assertNotNull(top().findPreference("screen_video"));
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dependentPreferencesAndSummariesFollowTheHandlers() {
        open();
        screen("screen_interface");
        ListPreference dayNight = pref("prefScreenAutoDayNightMode");
        assertFalse(pref("prefLowLight").isEnabled());
        // Day-night mode "2" enables the low-light switch and "1" disables it again.
        choose(dayNight, "2");
        assertTrue(pref("prefLowLight").isEnabled());
        choose(dayNight, "1");
        assertFalse(pref("prefLowLight").isEnabled());
        assertEquals("1.0×", pref("prefFloatSizeIncrease").getSummary().toString());
        back();

        screen("screen_storage");
        // Clicking loop recording disables the storage limit and the lock duration.
        pref("prefLoopRecording").performClick();
        assertFalse(pref("prefStorageLimit").isEnabled());
        assertFalse(pref("prefLockDuration").isEnabled());
        // Clicking GPX logging disables its interval setting.
        pref("prefGpxLogging").performClick();
        assertFalse(pref("prefGpxInterval").isEnabled());
        back();

        screen("screen_subtitles");
        SeekBarPreference opacity = pref("prefSubtitlesTransparency");
        assertEquals("100%", opacity.getSummary().toString());
        // Calling the change listener alone updates the summary, from "100%" to "40%", without
        // setting the value.
        opacity.callChangeListener(40);
        assertEquals("40%", opacity.getSummary().toString());
        assertEquals("1.0×", pref("prefSubtitlesSize").getSummary().toString());
        TwoStatePreference speed = pref("prefShowSpeed");
        // Speed is unchecked first so the effect of the g-force click can be seen: turning g-force
        // on also checks speed.
        speed.setChecked(false);
        pref("prefShowGforce").performClick();
        assertTrue(speed.isChecked());
        back();

        screen("screen_location");
        pref("prefLocation").performClick();
        assertFalse(pref("prefLocationFrequency").isEnabled());
        back();

        screen("screen_automation");
        assertFalse(pref("prefBluetoothDevices").isEnabled());
        // Turning auto start on also checks auto stop and enables the device list and the
        // requires-power switch.
        pref("prefBluetoothAutoStart").performClick();
        assertTrue(((TwoStatePreference) pref("prefBluetoothAutoStop")).isChecked());
        assertTrue(pref("prefBluetoothDevices").isEnabled());
        assertTrue(pref("prefBluetoothRequiresPower").isEnabled());
        // Auto stop alone keeps the device list; with both switches off it is disabled.
        pref("prefBluetoothAutoStart").performClick();
        assertTrue(pref("prefBluetoothDevices").isEnabled());
        pref("prefBluetoothAutoStop").performClick();
        assertFalse(pref("prefBluetoothDevices").isEnabled());
        assertFalse(pref("prefBluetoothRequiresPower").isEnabled());
        pref("prefBluetoothAutoStart").performClick();
        // With auto start on and no device chosen, the device list's summary is none_value.
        assertEquals(app.getString(com.quadelix.droiddashcam.R.string.none_value), pref("prefBluetoothDevices").getSummary().toString());
        // The external-triggers click stores false here and disables the auto-start switch. The
        // stored auto-start value stays true while its switch is disabled.
        pref("prefExternalTriggers").performClick();
        assertFalse(pref("prefBluetoothAutoStart").isEnabled());
        AppPreferences prefs = prefs();
        assertFalse(prefs.externalTriggersEnabled.getValue(prefs, AppPreferences.propertyDescriptors[108]));
        assertTrue(prefs.isBlAutoStart());
    }

    @Test
    public void locationModeSwitchHandsTrackingToTheSystemProviders() {
        // Fine location is granted before open(), so switching location mode asks for no
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        screen("screen_location");
        assertFalse(pref("prefGpsOnly").isEnabled());
        pref("prefLocationMode").performClick();
        idle();
        assertTrue(prefs().isLocationMode());
        assertTrue(pref("prefGpsOnly").isEnabled());

        // The next start of tracking asks the location manager, GPS and network.
        LocationTracker tracker = FontLoadCallback.getServiceController(app, prefs(), ((App) app).getMediaRepository(),
                Dispatchers.getUnconfined());
        tracker.start();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // One request each for GPS and network shows that the tracker now goes through the
        // location manager's providers.
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        tracker.close();

        // A second click turns location mode off again and disables GPS-only once more.
        pref("prefLocationMode").performClick();
        idle();
        assertFalse(prefs().isLocationMode());
        assertFalse(pref("prefGpsOnly").isEnabled());
    }

    @Test
    public void aboutLinksSendTheirIntents() {
        open();
        screen("screen_about");
        pref("share_app").performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share action is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        pref("rate_app").performClick();
        // The rate link uses a market URI holding this app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), nextActivity().getDataString());
        pref("privacy_policy").performClick();
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        pref("faq").performClick();
        assertTrue(nextActivity().getDataString().endsWith("/wiki/en"));
        pref("translations").performClick();
        assertTrue(nextActivity().getDataString().endsWith("/languages"));
        pref("licenses").performClick();
        assertEquals(new ComponentName(app, com.google.android.gms.oss.licenses.OssLicensesMenuActivity.class), nextActivity().getComponent());

        // Without a store app the rate link falls back to the store's web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        pref("rate_app").performClick();
        assertEquals(web.getData(), nextActivity().getData());
    }

    /** The folder picker's answer, as the system delivers it to the launcher that asked. */
    void pickFolder(String key, android.net.Uri tree, java.util.function.BooleanSupplier stored) {
        pref(key).performClick();
        idle();
        // The picker is started for a result, so its intent is read from the activity's for-result
        // queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.getAction());
        // The read, write and persistable grant flags are included because the system only lets an
        // app take a persistable permission for a URI delivered with these flags.
        Intent data = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, data);
        // Storing the folder happens in the background, so the caller's condition is awaited
        // instead of a fixed idle.
        until(stored);
    }

    List<android.net.Uri> grants() {
        List<android.net.Uri> uris = new ArrayList<>();
        // The persisted grants in the content resolver show which folders the app keeps access to
        // between runs.
        for (android.content.UriPermission permission : app.getContentResolver().getPersistedUriPermissions()) {
            uris.add(permission.getUri());
        }
        return uris;
    }

    @Test
    public void foldersFromTheListsWhenNoFolderPickerIsThere() {
        open();
        screen("screen_storage");
        ListPreference video = pref("videoFolderSelect");
        // Without a folder picker, the screen hides the label entries and shows the list entries.
        // That switch happens in the background, so the test waits for the photo label to hide.
        until(() -> !pref("photoFolderLabelSelect").isVisible());
        assertTrue(video.isVisible());
        assertFalse(pref("videoFolderLabelSelect").isVisible());
        assertTrue(video.getEntryValues().length > 0);
        // The last video folder entry is chosen. It is stored as a file URI and the directory is
        // created if it does not exist yet.
        String dir = video.getEntryValues()[video.getEntryValues().length - 1].toString();
        choose(video, dir);
        assertEquals(android.net.Uri.fromFile(new java.io.File(dir)).toString(), prefs().getRecordPathUri());
        assertTrue(new java.io.File(dir).isDirectory());
        ListPreference photo = pref("photoFolderSelect");
        // The first photo entry is chosen and stored as a file URI, in the same way as the video
        // folder.
        String photoDir = photo.getEntryValues()[0].toString();
        choose(photo, photoDir);
        assertEquals(android.net.Uri.fromFile(new java.io.File(photoDir)).toString(), prefs().getPhotoPathUri());
    }

    @Test
    public void foldersFromTheFolderPicker() {
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        // The documents UI picker activity is registered with an OPEN_DOCUMENT_TREE filter in the
        // default category, so an implicit picker intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter tree = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT_TREE);
        tree.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, tree);
        // A mounted, emulated primary volume is added as well, since the storage screen looks at
        // the storage volumes before offering the picker.
        shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(
                "primary", android.os.Environment.getExternalStorageDirectory(), "Internal storage", android.os.Process.myUserHandle(),
                android.os.Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        open();
        screen("screen_storage");
        // The click listeners are attached in the background, so the test waits until the photo
        // label has one.
        until(() -> pref("photoFolderLabelSelect").getOnPreferenceClickListener() != null);
        assertFalse(pref("videoFolderSelect").isVisible());
        assertTrue(pref("videoFolderLabelSelect").isVisible());

        android.net.Uri videos = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        android.net.Uri photos = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures");
        pickFolder("videoFolderLabelSelect", videos, () -> videos.toString().equals(prefs().getRecordPathUri()));
        // After the first pick there is exactly one persisted grant, for the videos tree.
        assertEquals(List.of(videos), grants());
        android.net.Uri dcim = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM");
        // Picking the photo folder twice checks that the grant for the replaced DCIM tree is
        // released.
        pickFolder("photoFolderLabelSelect", dcim, () -> dcim.toString().equals(prefs().getPhotoPathUri()));
        pickFolder("photoFolderLabelSelect", photos, () -> photos.toString().equals(prefs().getPhotoPathUri()));
        // The video folder keeps its grant (recording goes on writing there); the old photo folder's goes.
        assertEquals(java.util.Set.of(videos, photos), new java.util.HashSet<>(grants()));
    }

    @Test
    public void formatListsColourPickerAndOverlayPermission() {
        AppPreferences prefs = prefs();
        // Red is stored before open() so the colour picker starts from full saturation and value.
        prefs.subtitlesColorPref.setValue(prefs, AppPreferences.propertyDescriptors[79], android.graphics.Color.RED);
        open();
        screen("screen_subtitles");
        ListPreference time = pref("prefSubtitlesTimeFormat");
        // The format entries are filled in the background. Each entry renders a fixed sample time,
        // so "HH:mm" shows as "16:30".
        until(() -> time.getEntries() != null);
        assertEquals(5, time.getEntries().length);
        assertEquals("16:30", time.getEntries()[2].toString());
        choose(time, "HH:mm");
        assertEquals("HH:mm", prefs.subtitlesTimeFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[99]));
        assertEquals("16:30", time.getSummary().toString());
        ListPreference date = pref("prefSubtitlesDateFormat");
        choose(date, "yyyy-MM-dd");
        // The date entries render a sample date on the first of January, so the yyyy-MM-dd summary
        // ends with "-01-01".
        assertTrue(date.getSummary().toString().endsWith("-01-01"));
        assertEquals("yyyy-MM-dd", prefs.subtitlesDateFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[98]));

        pref("prefSubtitlesColor").performClick();
        idle();
        // The colour picker is a dialog fragment under the settings fragment's child manager,
        // tagged "d5.d".
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) top().getChildFragmentManager().findFragmentByTag("d5.d");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) picker.getDialog();
        android.widget.SeekBar hue = findSeekBar(dialog.getWindow().getDecorView());
        // From red, a hue of 240 degrees at full saturation and value gives 0xFF0000FF, which is
        // Color.BLUE.
        hue.setProgress(240);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.graphics.Color.BLUE, (int) prefs.subtitlesColorPref.getValue(prefs, AppPreferences.propertyDescriptors[79]));
        back();

        // Without overlay permission, clicking the floating-window switch opens the overlay
        // settings for this package instead of turning the switch on.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        screen("screen_interface");
        pref("prefFloatingWindow").performClick();
        idle();
        Intent overlay = nextActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        pref("app_details").performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity().getAction());
    }

    /**
     * Searches depth first in child order and returns the first SeekBar found, or null if there is
     * none. In a dialog with several bars this is the first one laid out.
     */
    static android.widget.SeekBar findSeekBar(android.view.View view) {
        if (view instanceof android.widget.SeekBar) {
            return (android.widget.SeekBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.SeekBar found = findSeekBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The permission dialog's answer, as the system delivers it. */
    void answerPermission(boolean granted) {
        // Only the first requested permission is checked, and the answer carries a single result.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked.requestedPermissions[0]);
        if (granted) {
            // The grant is applied to the shadow before the result is delivered, so a permission
            // check made while handling the result agrees with the answer.
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{granted ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED});
        idle();
    }

    @Test
    public void bluetoothDeviceListAndLaunchAppPicker() {
        android.bluetooth.BluetoothDevice headUnit = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headUnit).setName("Car audio");
        android.bluetooth.BluetoothAdapter adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        // One bonded device is set on an enabled adapter, so the device list has exactly one entry
        // once the connect permission is granted.
        shadowOf(adapter).setBondedDevices(java.util.Set.of(headUnit));
        shadowOf(adapter).setEnabled(true);
        android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // An installed, enabled package with a label, a launcher activity and an icon is what the
        // launch-app picker lists and shows.
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        maps.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(maps);
        ComponentName mapsMain = new ComponentName(maps.packageName, maps.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mapsMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mapsMain, launcher);
        android.graphics.drawable.Drawable mapsIcon = new android.graphics.drawable.ColorDrawable(android.graphics.Color.GREEN);
        shadowOf(app.getPackageManager()).setApplicationIcon(maps.packageName, mapsIcon);

        open();
        screen("screen_automation");
        pref("prefBluetoothAutoStart").performClick();
        // Turning auto start on asks for BLUETOOTH_CONNECT first.
        answerPermission(false);
        // Refused: the app's details screen, where the permission can still be granted.
        Intent details = nextActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The package travels as the URI's scheme-specific part, which is how the app details
        // screen knows which app to open.
        assertEquals(app.getPackageName(), details.getData().getSchemeSpecificPart());

        androidx.preference.MultiSelectListPreference devices = pref("prefBluetoothDevices");
        devices.performClick();
        // The device list asks for the same permission, and loads the bonded devices only after it
        // is granted.
        answerPermission(true);
        assertEquals(List.of("Car audio"), List.of(devices.getEntries()).stream().map(CharSequence::toString).collect(java.util.stream.Collectors.toList()));
        java.util.Set<String> chosen = java.util.Set.of("00:11:22:33:44:55");
        // The change listener accepts the address set. The summary then shows the device name
        // while the address is stored.
        assertTrue(devices.callChangeListener(chosen));
        devices.setValues(chosen);
        assertEquals("Car audio", devices.getSummary().toString());
        assertEquals(chosen, prefs().getSelectedBluetoothAddresses());

        Preference launch = pref("prefLaunchApp");
        assertEquals(app.getString(2131952277), launch.getSummary().toString());
        // Auto-start recording on launch stays disabled until an app has been chosen.
        assertFalse(pref("prefLaunchAutoStartRec").isEnabled());
        // The device list's dialog is the latest one, so it is kept in order to wait until a
        // different dialog appears.
        android.app.Dialog deviceDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        launch.performClick();
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != deviceDialog);
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView apps = chooser.getListView();
        assertEquals(2, apps.getCount());
        // Maps is the second row; the chooser puts one other row before the installed apps.
        assertEquals("Maps", apps.getItemAtPosition(1).toString());
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        idle();
        assertEquals("com.example.maps", prefs().getLaunchApp());
        assertEquals("Maps", launch.getSummary().toString());
        // The icon is loaded in the background, and the check is on object identity with the
        // drawable registered for the package.
        until(() -> launch.getIcon() == mapsIcon);
        assertTrue(pref("prefLaunchAutoStartRec").isEnabled());
    }

    /** CameraSupport keeps its answers for the process: a test with its own cameras starts and ends clean. */
    public static void forgetCameras() {
        CameraSupport cameras = CameraSupport.INSTANCE;
        cameras.getVideoSizesCache().clear();
        cameras.getFpsRangesCache().clear();
        cameras.getZoomRangeCache().clear();
        cameras.setLegacyDeviceCache(null);
        cameras.setCachedCameraIds(null);
        cameras.setCameraIdsCache(null);
    }

    /**
     * Builds characteristics that report the lens facing, FULL hardware level, the given fps
     * ranges and one output size, then adds them to the camera manager under the given id.
     */
    static void addCamera(String id, int facing, android.util.Size size, android.util.Range<Integer>... fps) {
        android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(c).set(android.hardware.camera2.CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, fps);
        shadowOf(c).set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder().addOutputSize(size).build());
        android.hardware.camera2.CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class);
        shadowOf(manager).addCamera(id, c);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraChoiceSizesFrameRatesAndCodec() {
        // The clearing runs before the cameras are added and again in the finally block, so a
        // failed assertion does not leave these cameras cached.
        forgetCameras();
        try {
            addCamera("0", android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK, new android.util.Size(1920, 1080),
                    new android.util.Range<>(15, 30), new android.util.Range<>(60, 60));
            addCamera("1", android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT, new android.util.Size(1280, 720),
                    new android.util.Range<>(30, 30));
            open();
            screen("screen_video");
            ListPreference camera = pref("prefCamera");
            assertEquals("[Front camera 1, Back camera 1]", java.util.Arrays.toString(camera.getEntries()));
            // The entries list the front camera "1" before the back camera "0", and the values
            // follow the same order.
            assertEquals("[1, 0]", java.util.Arrays.toString(camera.getEntryValues()));
            ListPreference size = pref("prefVideoSizeIdx");
            ListPreference fps = pref("prefVideoFps");
            assertEquals("[1920x1080]", java.util.Arrays.toString(size.getEntries()));
            // The fps list holds "auto" followed by one entry per range: 15 to 30 is shown as
            // "15-30", and the fixed 60 to 60 as "60".
            assertEquals("[auto, 15-30, 60]", java.util.Arrays.toString(fps.getEntries()));
            assertEquals("auto (60 fps)", fps.getSummary().toString());
            assertEquals("1920x1080 (size of the recorded video)", size.getSummary().toString());
            String sixty = fps.getEntryValues()[2].toString();
            choose(fps, sixty);
            // The camera in use again: refused, nothing rebuilt.
            assertFalse(camera.callChangeListener("0"));
            choose(camera, "1");
            AppPreferences prefs = prefs();
            assertEquals("1", prefs.getCameraId());
            assertEquals("[1280x720]", java.util.Arrays.toString(size.getEntries()));
            assertEquals("[auto, 30]", java.util.Arrays.toString(fps.getEntries()));
            // Camera 1 has no 60 fps range, so the stored frame rate falls back to the empty
            // "auto" value and the list is rebuilt from camera 1's sizes and ranges.
            assertEquals("", prefs.videoFpsPref.getValue(prefs, AppPreferences.propertyDescriptors[5]));
            assertEquals("", fps.getValue());
            assertEquals("auto (60 fps)", fps.getSummary().toString());
            // Back to the first camera: its frame rate comes back.
            choose(camera, "0");
            // The frame rate chosen for camera 0 is remembered per camera and comes back when
            // camera 0 is chosen again.
            assertEquals(sixty, prefs.videoFpsPref.getValue(prefs, AppPreferences.propertyDescriptors[5]));
            assertEquals(sixty, fps.getValue());

            choose(pref("prefIso"), "100");
            choose(pref("prefPreviewSize"), "1280x720");
            // Turning HEVC on resets the ISO to "-1" and clears the preview size chosen just
            // before it.
            pref("prefVideoHevc").performClick();
            assertTrue(prefs.isVideoHevcEnabled());
            assertEquals("-1", ((ListPreference) pref("prefIso")).getValue());
            assertNull(((ListPreference) pref("prefPreviewSize")).getValue());
        } finally {
            forgetCameras();
        }
    }
}
