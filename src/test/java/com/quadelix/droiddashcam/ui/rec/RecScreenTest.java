/*
 * Tests the recording screen under Robolectric. Each test starts the screen through the base class
 * and may mark a recording as running. It then drives a button, a gesture, a dialog or an activity
 * result, and checks the outcome in stored preferences, view visibility, toasts, started intents
 * or RecordingState. Preferences committed before start() decide what the screen reads when it is
 * created. Tests that check persistence tear the activity down with pause().stop().destroy() and
 * start it again. Delayed behaviour is reached with idle waits of fixed length, so each assertion
 * depends on its wait covering the screen's own delay.
 */
package com.quadelix.droiddashcam.ui.rec;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

import app.camera.CameraController;
import app.camera.util.StorageUtils;
import app.recorder.ui.RecActionLambda;
import app.recording.RecordingController;
import app.recording.RecordingState;

/**
 * The main screen as Android starts it (launcher intent, all permissions granted, the manifest's
 * providers started): its buttons, gestures, dialogs, activity results and automatic behaviours. A running recording is set up as RecordingController marks it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecScreenTest extends RecScreenBase {

    // ---- buttons

    @Test
    public void settingsButtonStopsTheRecordingBeforeTheSettingsOpen() {
        start();
        recording();
        // The rec_retry_button view is the one that leads to the settings here. The order matters:
        // the recording must already be stopped, with the stopped toast shown, before
        // PrefsActivity starts and this screen finishes.
        click(R.id.rec_retry_button);
        assertFalse(RecordingState.isActive(false));
        assertEquals(app.getString(R.string.toast_recording_stopped), ShadowToast.getTextOfLatestToast());
        assertEquals(PrefsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void videosButtonOpensTheVideosScreen() {
        start();
        // Opening the videos screen also finishes this one, so the test checks isFinishing as well
        // as the started component.
        click(R.id.rec_ok_button);
        assertEquals(VideosActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void recordButtonStopsARecordingAndStartsOneWhenTheCameraIsReady() {
        start();
        recording();
        // With a recording running, the controls view acts as a stop toggle.
        click(R.id.controls_view);
        assertFalse(RecordingState.isActive(false));
        // Not recording: the start waits for the preview of the open camera.
        click(R.id.controls_view);
        // The second click is checked only through the camera fields. A non-null device and
        // primary surface function show that the start is queued behind the camera, not that a
        // recording is active.
        assertNotNull(rec.sessionManager.cameraDevice);
        assertNotNull(rec.sessionManager.primarySurfaceFunction);
    }

    @Test
    public void statusButtonAsksBeforeStopping() {
        start();
        click(R.id.rec_status_button);
        assertNull("nothing to stop", dialog());
        recording();
        click(R.id.rec_status_button);
        // While recording, the title is the stop string with a question mark appended. The
        // recording stays active until the positive button is pressed, and the 300 ms idle gives
        // the stop time to finish.
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.stop_recording) + "?", title(ask));
        assertTrue(RecordingState.isActive(false));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertFalse(RecordingState.isActive(false));
    }

    @Test
    public void cameraButtonPicksACameraAndConfirmsWhileRecording() {
        start();
        click(R.id.rec_switch_camera_button);
        ListView cameras = dialog().getListView();
        // The picker lists one row per camera, two in this setup.
        assertEquals(2, cameras.getCount());
        String front = app.getString(R.string.camera_choice_front, "1");
        // The row order is not assumed: the loop walks the rows until one matches the front-camera
        // label formatted with "1", so that label must be in the list.
        int row = 0;
        while (!front.equals(cameras.getItemAtPosition(row).toString())) {
            row++;
        }
        Shadows.shadowOf(cameras).performItemClick(row);
        idle(300);
        // Picking the row stores the camera index as the string "1", not as a number.
        assertEquals("1", prefs().getCameraIdx());

        recording();
        // While recording, the camera button asks to stop first. Only after the stop is confirmed
        // does the picker open again with both cameras.
        click(R.id.rec_switch_camera_button);
        AlertDialog confirm = dialog();
        assertEquals(app.getString(R.string.stop_recording) + "?", title(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertFalse(RecordingState.isActive(false));
        assertEquals("the picker follows", 2, dialog().getListView().getCount());
    }

    @Test
    public void orientationButtonSavesTheChosenOrientation() {
        start();
        click(R.id.rec_orientation_button);
        AlertDialog choice = dialog();
        assertEquals(app.getString(R.string.video_orientation_title), title(choice));
        // Position 2 of the list reads "Portrait" but is saved as 1, so list positions and stored
        // values differ at least for this entry.
        assertEquals("Portrait", choice.getListView().getItemAtPosition(2).toString());
        Shadows.shadowOf(choice.getListView()).performItemClick(2);
        assertEquals(1, prefs().getVideoOrientation());
    }

    @Test
    public void lowLightButtonTogglesLowLight() {
        start();
        assertFalse(prefs().getLowLight());
        click(R.id.rec_low_light_button);
        assertTrue(prefs().getLowLight());
        click(R.id.rec_low_light_button);
        assertFalse(prefs().getLowLight());
    }

    @Test
    public void zoomIsRestoredAndItsButtonResetsIt() {
        // The zoom is stored in tenths: 25 is restored as a level of 2.5 before the screen is
        // created, which leaves the reset button visible.
        edit().putInt("prefZoom", 25).commit();
        start();
        assertEquals(2.5f, rec.zoomLevel, 0.001f);
        View zoom = rec.findViewById(R.id.rec_zoom_button);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // The reset writes 1.0 to both the preference and the screen's zoom field and hides the
        // button.
        click(R.id.rec_zoom_button);
        assertEquals(1.0f, prefs().getZoom(), 0.001f);
        assertEquals(1.0f, rec.zoomLevel, 0.001f);
        assertEquals(View.GONE, zoom.getVisibility());
    }

    @Test
    public void infoCardOkHidesTheCardForGood() {
        start();
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rec_info_card).getVisibility());
        // The card's dismissal must outlive the activity: after a full destroy and a new start it
        // stays hidden.
        click(R.id.rec_cancel_button);
        assertEquals(View.GONE, rec.findViewById(R.id.rec_info_card).getVisibility());
        controller.pause().stop().destroy();
        start();
        assertEquals(View.GONE, rec.findViewById(R.id.rec_info_card).getVisibility());
    }

    @Test
    public void locationOpensInMapsOrTheStorePage() {
        start();
        Location here = new Location("gps");
        here.setLatitude(48.5);
        here.setLongitude(9.25);
        ((App) app).getMediaRepository().location.setValue(here);
        idle(100);
        click(R.id.rec_location_text);
        Intent maps = nextStarted();
        // The geo URI is built from the fix's coordinates (48.5 and 9.25 give "geo:48.5,9.25") and
        // is aimed at the maps package.
        assertEquals(Uri.parse("geo:48.5,9.25"), maps.getData());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // No maps app: the store app opens on its page.
        Shadows.shadowOf(app).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, resolve("com.android.vending", "Store"));
        click(R.id.rec_location_text);
        assertEquals(store.getData(), nextStarted().getData());
    }

    @Test
    public void muteButtonTogglesTheMicrophone() {
        start();
        assertFalse(prefs().getAudioDisabled());
        ImageView mic = rec.findViewById(R.id.rec_mute_button);
        click(R.id.rec_mute_button);
        assertTrue(prefs().getAudioDisabled());
        // Muting also sets the camera view's toggle flag, and the icon afterwards is ic_mic_on.
        // Unmuting shows ic_mic_off.
        assertTrue(rec.cameraView.toggleFlag.get());
        assertEquals(R.drawable.ic_mic_on, Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
        click(R.id.rec_mute_button);
        assertFalse(prefs().getAudioDisabled());
        assertEquals(R.drawable.ic_mic_off, Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void statusTextRestartsTheCamera() {
        start();
        CameraController camera = rec.sessionManager;
        // Both counters are set to 2 so the test can see them reset to 0. The old device is kept
        // so it can be compared after the restart.
        camera.errorCount = 2;
        camera.openRetryCount = 2;
        Object device = camera.cameraDevice;
        click(R.id.rec_status_text);
        // The restart completes asynchronously. The wait ends only when a device other than the
        // old one is present, which proves a close followed by a fresh open.
        waitFor(() -> camera.cameraDevice != null && camera.cameraDevice != device);
        assertEquals(0, camera.errorCount);
        assertEquals(0, camera.openRetryCount);
        assertNotNull(camera.cameraDevice);
        assertNotSame("closed and opened again", device, camera.cameraDevice);
    }

    @Test
    public void lockButtonLocksTheRecording() {
        start();
        recording();
        // Locking works only on a running recording, and the recording_locked toast is its visible
        // result.
        click(R.id.rec_lock_button);
        assertEquals(app.getString(R.string.recording_locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchAppButtonShowsTheAppsIconAndOpensIt() {
        String nav = "com.example.navigation";
        // A launcher intent for the package is made resolvable and the package is installed. The
        // screen needs both before it can show the app's icon and start the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(nav);
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve(nav, "Main"));
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = nav;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = nav;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        start();
        // With no prefLaunchApp stored, the button stays hidden even though the app is installed.
        assertEquals("no launch app chosen", View.GONE, rec.findViewById(R.id.rec_launch_app_button).getVisibility());
        controller.pause().stop().destroy();

        edit().putString("prefLaunchApp", nav).commit();
        start();
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rec_launch_app_button).getVisibility());
        click(R.id.rec_launch_app_button);
        // The expected component is the package name plus ".Main", the activity name given to
        // resolve() above.
        assertEquals(new ComponentName(nav, nav + ".Main"), nextStarted().getComponent());
    }

    // ---- gestures

    void tap() {
        // Both events share one down time. The 100 ms hold stays well under the platform
        // long-press timeout, and the 500 ms after the release leaves time for any delayed
        // single-tap handling.
        long down = SystemClock.uptimeMillis();
        send(touch(down, MotionEvent.ACTION_DOWN, 300, 600));
        idle(100);
        send(touch(down, MotionEvent.ACTION_UP, 300, 600));
        idle(500);
    }

    void longPress() {
        // Holding for 1500 ms passes the long-press timeout before the release.
        long down = SystemClock.uptimeMillis();
        send(touch(down, MotionEvent.ACTION_DOWN, 300, 600));
        idle(1500);
        send(touch(down, MotionEvent.ACTION_UP, 300, 600));
        idle(300);
    }

    @Test
    public void tapAndLongPressRunTheChosenActions() {
        // "0" none, "1" record toggle, "2" stop dialog (ClickAction).
        edit().putString("prefUiClick", "0").putString("prefUiLongClick", "2").commit();
        start();
        recording();
        tap();
        // With the click action "0", a tap opens no dialog.
        assertNull(dialog());
        longPress();
        assertEquals(app.getString(R.string.stop_recording) + "?", title(dialog()));
        dialog().dismiss();

        // The click action is changed after start(). The tap that follows toggles the recording
        // off, so the screen reads the preference when the gesture happens, not only once at
        // start.
        edit().putString("prefUiClick", "1").commit();
        tap();
        assertFalse("the tap toggled the recording off", RecordingState.isActive(false));
    }

    @Test
    public void pinchZoomChangesTheZoomAndSavesItInTenths() {
        start();
        pinch(100, 300);
        // The zoom level is saved as an int in tenths, truncated: a level of 2.37 would be stored
        // as 23.
        assertTrue("zoomed in: " + rec.zoomLevel, rec.zoomLevel > 1.5f);
        int tenths = PreferenceManager.getDefaultSharedPreferences(app).getInt("prefZoom", -1);
        assertEquals((int) (rec.zoomLevel * 10), tenths);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rec_zoom_button).getVisibility());
        // Further apart than the camera allows (4x): held at the upper end.
        pinch(50, 450);
        assertEquals(4.0f, rec.zoomLevel, 0.001f);
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefZoom", -1));
    }

    // ---- dialogs, activity results

    @Test
    public void cameraErrorIsShownWhenTheScreenComesToFront() {
        // Both cameras are removed from the camera2 manager and the legacy camera info is cleared,
        // so opening any camera fails.
        Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).removeCamera("0");
        Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).removeCamera("1");
        ShadowCamera.clearCameraInfo();
        start();
        AlertDialog error = dialog();
        assertNotNull(error);
        assertEquals(app.getString(R.string.camera_error_title), title(error));
        error.dismiss();
        // After a second pause and resume the error is not shown again, so the screen remembers
        // that it has already reported it.
        controller.pause().resume();
        idle(300);
        assertNull("shown once", dialog());
    }

    @Test
    public void overlayPermissionDialogOpensTheOverlaySettings() {
        start();
        // Left for the settings (RecActionLambda 3 sets the check), then back: no overlay permission.
        rec.pendingOverlayCheck = true;
        controller.pause().stop().restart().start().resume();
        idle(300);
        AlertDialog ask = dialog();
        assertEquals(app.getString(R.string.overlay_permission_dialog_title), title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent settings = nextStarted();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        // The overlay settings intent carries this app's package URI, so the system opens the page
        // for this app.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettingsAndStorageDenialIsExplained() {
        // Camera and notifications are denied. The rest of the permissions stay as the base setup
        // grants them.
        Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.POST_NOTIFICATIONS);
        start();
        // The notification permission is asked first; its answer goes on to the capture permissions.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(rec).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Only the notification answer is delivered, as a single denial. Its handling must go on
        // to ask for the capture permissions.
        rec.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle(300);
        asked = Shadows.shadowOf(rec).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Every requested capture permission is answered as denied, whatever the request contains.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        rec.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle(300);
        AlertDialog settings = dialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent details = nextStarted(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(Uri.parse("package:" + app.getPackageName()), details.getData());

        // Request code 1005 with a denied storage permission should add the fragment tagged "i5.c"
        // to the fragment manager.
        rec.onRequestPermissionsResult(1005, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(300);
        assertNotNull(rec.getSupportFragmentManager().findFragmentByTag("i5.c"));
    }

    @Test
    public void folderPickersSetTheFoldersAndGoOn() {
        // A device with a folder picker and no folder granted yet.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), resolve("com.android.documentsui", "Picker"));
        start();
        // Start: the record folder is checked (click case 15) and picked first.
        Intent picker = Shadows.shadowOf(rec).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM");
        // The tree URI is returned as the result data and is stored unchanged as the record path
        // URI.
        Shadows.shadowOf(rec).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle(300);
        assertEquals(tree.toString(), prefs().getRecordPathUri());

        // The record button with a folder that cannot be written: picked, then the start waits for the camera.
        edit().putString("prefRecordPath", "").commit();
        click(R.id.controls_view);
        picker = Shadows.shadowOf(rec).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(rec).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle(300);
        assertEquals(tree.toString(), prefs().getRecordPathUri());
        Object next = rec.sessionManager.primarySurfaceFunction;
        // The check is on the RecActionLambda index. Renumbering the lambda's cases would require
        // this expected value to change.
        assertTrue(next instanceof RecActionLambda && ((RecActionLambda) next).index == 6);
    }

    // ---- automatic behaviours

    @Test
    public void clockFreeSpaceSpeedAndTemporaryFolderSize() throws Exception {
        // The default record folder (the app's media folder: its name holds "droiddashcam" already).
        File temporary = new File(StorageUtils.getRecordingDirs(app, false).get(0), "Temporary");
        temporary.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(temporary, "a.mp4"))) {
            // Exactly 2048 bytes are written, so the expected size string can be computed with
            // StorageUtils.formatSize.
            out.write(new byte[2048]);
        }
        start();
        // 1500 ms of idle lets the clock, the info line and the folder-size check run at least
        // once.
        idle(1500);
        TextView clock = (TextView) rec.cameraView.labelView;
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()), clock.getText().toString());
        assertTrue(rec.cameraView.infoView.getText().toString().endsWith(app.getString(R.string.rec_info_suffix)));
        // No speed yet: the number's place shows "--", its unit beside it.
        assertEquals("--", rec.cameraView.speedTextView.speedText.getText().toString());
        // The unit defaults to km/h when no unit preference has been set.
        assertEquals("km/h", rec.cameraView.speedTextView.unitText.getText().toString());
        String used = rec.recorderController.getMessageView().getValue();
        assertNotNull(used);
        // The message starts with the formatted size of the single 2048-byte file, which shows
        // that the Temporary folder's contents are counted.
        assertTrue(used, used.startsWith(StorageUtils.formatSize(app, 2048)));
    }

    @Test
    public void reviewIsAskedOnceAfter25Launches() {
        // The launch count is stored as a string. Each start adds one, so 23 becomes 24 with no
        // review asked, and the next start reaches 25 and asks.
        edit().putString("prefLaunchCount", "23").commit();
        start();
        // The 3000 ms idle covers the delayed launch-count and review work.
        idle(3000);
        assertEquals(24, prefs().getLaunchCount());
        assertFalse(prefs().getReviewRequested());
        controller.pause().stop().destroy();
        start();
        idle(3000);
        assertEquals(25, prefs().getLaunchCount());
        assertTrue(prefs().getReviewRequested());
    }

    @Test
    public void photoButtonShowsOnlyWhenAdFree() throws Exception {
        start();
        assertEquals(View.GONE, rec.findViewById(R.id.rec_photo_button).getVisibility());
        controller.pause().stop().destroy();
        // The purchase is set before the second start. Its JSON has purchaseState 1, the purchased
        // state in Play Billing, for the donate_5 product.
        BillingStandIn.setPurchase(new Purchase(
                "{\"productIds\":[\"donate_5\"],\"purchaseToken\":\"t5\",\"purchaseState\":1}", ""));
        start();
        // Billing answers asynchronously, so the button is checked only after 500 ms.
        idle(500);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rec_photo_button).getVisibility());
    }

    @Test
    public void keepScreenOnWhileRecordingOnlyFollowsTheRecording() {
        // No speed in the subtitles, so the recording timer is not shown either.
        edit().putBoolean("prefKeepScreenOnWhileRecordingOnly", true).putBoolean("prefSubtitlesSpeed", false).commit();
        start();
        // The keep-screen-on flag is checked on the camera view's root, whose value follows the
        // repository's recordingState.
        View root = rec.cameraView.getRoot();
        assertFalse(root.getKeepScreenOn());
        ((App) app).getMediaRepository().recordingState.setValue(true);
        idle(100);
        assertTrue(root.getKeepScreenOn());
        ((App) app).getMediaRepository().recordingState.setValue(false);
        idle(100);
        assertFalse(root.getKeepScreenOn());
    }

    @Test
    public void locationTrackingStartsWithThePermissions() {
        start();
        // Tracking starts during start() only because the permissions it needs are already
        // granted.
        assertTrue(rec.locationTracker.isTracking());
    }
}
