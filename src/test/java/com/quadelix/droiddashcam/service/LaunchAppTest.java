/*
 * Tests what follows a recording start. The app chosen in prefLaunchApp opens about a second
 * later. When the process is in the background with prefLaunchAutoStartRec on, RecActivity opens,
 * or, without overlay permission, a notification is posted that leads to the overlay-permission
 * screen. setUp registers a settings activity and a launcher activity for MAPS with the package
 * manager, so those intents resolve. Overlay permission is set through ShadowSettings and
 * foreground state through ProcessLifecycleOwner's registry. Each test then starts recording,
 * through RecordingRig or a service built from the start command, and checks started activities,
 * toasts and notifications.
 */
package com.quadelix.droiddashcam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.recording.RecordingRig;
import app.recording.RecordingState;
import app.service.RecorderController;

/**
 * Once recording starts, the chosen app opens after 1 s; with the app in the background the
 * auto-start check opens the main screen, or, without the overlay permission, posts the
 * notification that leads to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})
public class LaunchAppTest {
    // Package of the app chosen to open. setUp gives it a launcher activity so a launch intent for
    // it resolves.
    static final String MAPS = "com.example.maps";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        RecordingRig.newProcess();
        RecorderService.isBinding.set(false);
        // The system's overlay-permission screen, where the notification leads.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.OverlaySettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        // The filter matches the overlay-permission action with the default category and the
        // package data scheme, the form the notification's intent is asserted to take.
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        // The app chosen to open once recording runs.
        ComponentName maps = new ComponentName(MAPS, MAPS + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        // A MAIN and LAUNCHER filter lets a launch intent for MAPS resolve to its MainActivity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, launcher);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The process comes to the front and leaves it (or comes back), as ProcessLifecycleOwner reports. */
    static void process(Lifecycle.Event... events) {
        // Events go straight into the process lifecycle registry. ON_START then ON_STOP leaves
        // App.inForeground false; ON_START alone leaves it true, as the tests assert.
        for (Lifecycle.Event event : events) {
            ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
        }
    }

    /** A recording start sent as the triggers send it, delivered to the service as the system does. */
    ServiceController<RecorderService> startRecording() {
        // Sends the start as the triggers do, then drains every queued service start. Only the
        // last one carrying START_RECORDING is kept.
        RecorderController.startRecorder(app, true, false, 4);
        idle(50);
        Intent command = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (RecorderService.START_RECORDING.equals(next.getAction())) {
                command = next;
            }
        }
        assertNotNull(command);
        // The service is built from that command and given it once, without RecordingRig, so only
        // the service's own reaction to the command is observed.
        return Robolectric.buildService(RecorderService.class, command).create().startCommand(0, 1);
    }

    /** Recording started by the command and running: the main looper's clock stands still meanwhile. */
    void startRecordingNow(RecordingRig rig) throws Exception {
        // The loop alternates between running due main-looper tasks, which does not move the
        // clock, and real 20 ms sleeps, until RecordingState reports active. It fails after 20 s
        // of wall time.
        RecorderController.startRecorder(app, true, false, 4);
        rig.deliverServiceIntents();
        long end = System.currentTimeMillis() + 20000;
        while (!RecordingState.isActive(true)) {
            assertTrue("recording did not start", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void chosenAppOpensOneSecondAfterRecordingStarts() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefLaunchApp", MAPS).commit();
        ShadowSettings.setCanDrawOverlays(true);
        RecordingRig rig = new RecordingRig();
        try {
            startRecordingNow(rig);
            // 850 ms in, nothing has opened. After 100 ms more, the MAPS activity has started.
            idle(850);
            assertNull(shadowOf(app).getNextStartedActivity());
            idle(100);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MAPS, opened.getComponent().getPackageName());

            // Another start command while recording (a trigger again) opens nothing again.
            RecorderController.startRecorder(app, true, false, 4);
            rig.deliverServiceIntents();
            // 1500 ms is longer than the delay, yet no second launch appears.
            idle(1500);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            rig.close();
        }
    }

    @Test
    public void chosenAppNeedsTheOverlayPermission() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefLaunchApp", MAPS).commit();
        // Without overlay permission the chosen app is not opened. A toast naming MAPS and the
        // app's name is shown instead.
        ShadowSettings.setCanDrawOverlays(false);
        RecordingRig rig = new RecordingRig();
        try {
            startRecordingNow(rig);
            idle(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(ShadowToast.showedToast(app.getString(R.string.app_find_needs_overlay_permission, MAPS,
                    app.getString(R.string.app_name))));
        } finally {
            rig.close();
        }
    }

    @Test
    public void autoStartInTheBackgroundOpensTheMainScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefLaunchAutoStartRec", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        // Puts the process in the background, which the auto-start check requires.
        process(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP);
        assertFalse(App.inForeground);
        startRecording();
        idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecActivity.class.getName(), opened.getComponent().getClassName());
        // RecActivity is opened with ACTION_MAIN, as the launcher opens it.
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
    }

    @Test
    public void autoStartCheckRules() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Off by default: nothing opens, nothing is posted.
        process(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP);
        ServiceController<RecorderService> service = startRecording();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        // 103 is the id under which the check's notification is read below. Nothing is posted
        // while the switch is off.
        assertNull(shadowOf(notifications).getNotification(103));
        // Destroyed so the next startRecording builds a fresh service.
        service.destroy();

        // Without the overlay permission the notification leads to the permission screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefLaunchAutoStartRec", true).commit();
        ShadowSettings.setCanDrawOverlays(false);
        startRecording();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(103);
        // The content intent's saved intent carries the overlay action and a package URI for this
        // app, matching the filter registered in setUp.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, target.getAction());
        assertEquals("package:" + app.getPackageName(), target.getDataString());

        // With the app in front there is nothing to check.
        notifications.cancelAll();
        ShadowSettings.setCanDrawOverlays(true);
        // ON_START alone brings the process to the front.
        process(Lifecycle.Event.ON_START);
        assertTrue(App.inForeground);
        startRecording();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(103));
    }
}
