/*
 * Drives the recording triggers by sending broadcasts: power, a bonded Bluetooth device chosen in
 * preferences, and the headset jack. It advances the main looper's clock, then reads which service
 * starts the app asked for. Each test turns switches on through prefs() and opens the main screen,
 * the recorder service (through RecordingRig) or PowerService. It then asserts on START and STOP
 * actions, on RecordingState or on the service's pending stop. setUp grants permissions and resets
 * shared process state before every test, and closeScreens closes each screen opened so its
 * receivers end with the test.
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
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.recording.RecordingRig;
import app.recording.RecordingState;
import app.service.RecorderController;

/**
 * Power, a chosen Bluetooth device and the headset start and stop recording, through the
 * main screen's BluetoothPowerAuxReceiver, the recorder service's own receiver (2 s delayed stop) and
 * the checker PowerService started at boot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})
public class ExternalTriggersTest {
    // START is the action looked for whenever a trigger asks to record. STOP is the widget stop
    // action, which the checker service is expected to send on a stop trigger.
    static final String START = RecorderService.START_RECORDING;
    static final String STOP = RecorderService.WIDGET_STOP_RECORDING;
    // CHOSEN is the only address prefs() stores in prefBluetoothDevices. OTHER is bonded as well
    // but never chosen.
    static final String CHOSEN = "00:11:22:33:44:55";
    static final String OTHER = "66:77:88:99:AA:BB";

    Application app;
    BluetoothDevice chosen;
    BluetoothDevice other;
    // Every main screen a test builds, kept so closeScreens can close it afterwards.
    final List<ActivityController<RecActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the package info lists as requested, so the code under test runs
        // as it would with all permissions given.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Both RecordingRig's process state and the static isBinding flag outlive a single test,
        // so they are reset here before each one.
        RecordingRig.newProcess();
        RecorderService.isBinding.set(false);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is enabled and both devices are bonded before any receiver looks them up.
        shadowOf(adapter).setEnabled(true);
        chosen = ShadowBluetoothDevice.newInstance(CHOSEN);
        other = ShadowBluetoothDevice.newInstance(OTHER);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(chosen, other)));
    }

    // Turns each named switch on and always writes CHOSEN as the sole chosen device. Switches not
    // named keep their earlier value. commit() writes synchronously, so the very next broadcast
    // reads the new values.
    void prefs(String... keysOn) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String key : keysOn) {
            editor.putBoolean(key, true);
        }
        editor.putStringSet("prefBluetoothDevices", new HashSet<>(Arrays.asList(CHOSEN))).commit();
    }

    // Runs the main-looper tasks that fall due within ms of simulated time. The delayed-stop tests
    // step across the 2 s mark this way, for example 1900 ms and then 200 ms.
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The service starts the app asked for since the last call: command actions, else the class. */
    List<String> sent() {
        // Lets queued work run before draining, so starts caused by the last step are already
        // queued.
        idle(50);
        List<String> sent = new ArrayList<>();
        Intent next;
        // Each intent is taken off the queue, so a second call sees only what was asked for after
        // the first. An intent without an action is recorded by its short class name, such as
        // ".service.PowerService".
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            sent.add(next.getAction() != null ? next.getAction() : next.getComponent().getShortClassName());
        }
        return sent;
    }

    // Each broadcast is followed by 50 ms of idle, so receivers run and any service start they
    // make is queued before the assertions.
    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle(50);
    }

    void bluetooth(String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(50);
    }

    // A sticky plug is kept and replayed to receivers registered later. The tests use this to
    // check that a replayed state counts neither as a new plug nor as a new unplug. A plain
    // broadcast reaches only receivers that are already registered.
    void headset(int state, boolean sticky) {
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
        if (sticky) {
            app.sendStickyBroadcast(plug);
        } else {
            app.sendBroadcast(plug);
        }
        idle(50);
    }

    // Sends a sticky battery-changed intent with the present, plugged and status extras, so a
    // later read of the current battery state sees it plugged or unplugged.
    void battery(boolean plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true)
                .putExtra("plugged", plugged ? 1 : 0).putExtra("status", plugged ? 2 : 3));
        idle(50);
    }

    // setup() resumes RecActivity, so the receivers it registers on screen are live. The
    // controller is kept for cleanup.
    ActivityController<RecActivity> mainScreen() {
        screens.add(Robolectric.buildActivity(RecActivity.class).setup());
        return screens.get(screens.size() - 1);
    }

    @After
    public void closeScreens() {
        for (ActivityController<RecActivity> screen : screens) {
            screen.close();
        }
    }

    /** The recorder service running in watch mode, as BootReceiver starts it when a trigger is on. */
    ServiceController<RecorderService> recorderService(RecordingRig rig) {
        // With these arguments the service is expected to start without recording, which the
        // assertion below checks. It then waits for a trigger.
        RecorderController.startRecorder(app, false, false, 4);
        // deliverServiceIntents hands the queued start to the service that rig holds.
        rig.deliverServiceIntents();
        assertFalse(RecordingState.isActive(true));
        return rig.service;
    }

    @Test
    public void mainScreenStartsRecordingOnPowerAndHeadsetPlug() {
        // Power and headset starts are on. sent() drains the queue after every step, so each
        // assertion sees only what that step caused.
        prefs("prefPowerAutoStart", "prefAuxAutoStart");
        // The headset was plugged before the screen opened: its replay at registration is no plug.
        headset(1, true);
        ActivityController<RecActivity> screen = mainScreen();
        // The replayed sticky plug alone must not start recording.
        assertFalse(sent().contains(START));

        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(sent().contains(START));
        // A fresh, non-sticky plug counts as a plug and starts recording.
        headset(1, false);
        assertTrue(sent().contains(START));

        // Off screen the receiver is gone.
        screen.pause().stop();
        // After pause and stop the screen's receiver is no longer registered, so the same
        // broadcast sends nothing.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertFalse(sent().contains(START));
    }

    @Test
    public void mainScreenRules() {
        // Bluetooth start that needs power: the charger counts only with a chosen device connected.
        prefs("prefBluetoothAutoStart", "prefBluetoothRequiresPower");
        mainScreen();
        // OTHER being connected does not meet the power rule. Only once CHOSEN reports connected
        // does the charger broadcast start recording.
        shadowOf(other).setConnected(true);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertFalse(sent().contains(START));
        shadowOf(chosen).setConnected(true);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(sent().contains(START));

        // The chosen device connecting starts only while on power; other devices never do.
        battery(false);
        // With the battery reported unplugged, the chosen device connecting is ignored because
        // prefBluetoothRequiresPower is on.
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
        assertFalse(sent().contains(START));
        battery(true);
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, other);
        assertFalse(sent().contains(START));
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
        assertTrue(sent().contains(START));

        // A headset plug needs its own switch, and the external-trigger switch gates every trigger.
        headset(1, false);
        assertFalse(sent().contains(START));
        // With prefExternalTriggers off, neither power nor Bluetooth starts recording, although
        // their own switches stay on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefExternalTriggers", false).commit();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
        assertFalse(sent().contains(START));
    }

    @Test
    public void recorderServiceStopsTwoSecondsAfterPowerLoss() throws Exception {
        prefs("prefPowerAutoStart", "prefPowerAutoStop");
        RecordingRig rig = new RecordingRig();
        try {
            // The service waits for a trigger. The power broadcast reaches the service's own
            // receiver, which starts recording.
            ServiceController<RecorderService> service = recorderService(rig);
            broadcast(Intent.ACTION_POWER_CONNECTED);
            rig.awaitRecording(true);

            broadcast(Intent.ACTION_POWER_DISCONNECTED);
            // At 1900 ms after the disconnect, recording still runs and the stop waits in
            // pendingStopRunnable. 200 ms more brings the total to 2100 ms, past 2 s, and the stop
            // lands.
            idle(1900);
            assertTrue(RecordingState.isActive(true));
            assertNotNull(service.get().pendingStopRunnable);
            idle(200);
            rig.awaitRecording(false);

            // Power back within the 2 s: the pending stop is dropped.
            broadcast(Intent.ACTION_POWER_CONNECTED);
            rig.awaitRecording(true);
            broadcast(Intent.ACTION_POWER_DISCONNECTED);
            // Reconnecting 1000 ms into the delay clears pendingStopRunnable. Idling 3000 ms more,
            // 4000 ms after the disconnect, therefore leaves recording on.
            idle(1000);
            broadcast(Intent.ACTION_POWER_CONNECTED);
            idle(3000);
            assertTrue(RecordingState.isActive(true));
            assertNull(service.get().pendingStopRunnable);
        } finally {
            rig.close();
        }
    }

    @Test
    public void recorderServiceRules() throws Exception {
        prefs("prefBluetoothAutoStart", "prefBluetoothAutoStop", "prefHeadsetUnplugStop");
        RecordingRig rig = new RecordingRig();
        try {
            // Unplugged before the service started: the replay at registration stops nothing.
            headset(0, true);
            ServiceController<RecorderService> service = recorderService(rig);
            // The replayed unplug is no stop trigger, so nothing is pending right after the
            // service starts.
            assertNull(service.get().pendingStopRunnable);

            // Power is not watched without its switches; an unchosen device neither starts nor stops.
            broadcast(Intent.ACTION_POWER_CONNECTED);
            bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, other);
            // After 500 ms nothing has started: power has no switch in this test and OTHER is not
            // chosen.
            idle(500);
            assertFalse(RecordingState.isActive(true));
            bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
            rig.awaitRecording(true);
            // Power loss and OTHER leaving are both ignored. 2500 ms is already past the 2 s
            // delay, so any stop queued by them would have run by now.
            broadcast(Intent.ACTION_POWER_DISCONNECTED);
            bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, other);
            idle(2500);
            assertTrue(RecordingState.isActive(true));

            // The chosen device leaving, or the headset unplugged, stops after 2 s.
            bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, chosen);
            // 1900 ms plus 200 ms is 2100 ms, which crosses the 2 s delay after the chosen device
            // leaves.
            idle(1900);
            assertTrue(RecordingState.isActive(true));
            idle(200);
            rig.awaitRecording(false);
            bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
            rig.awaitRecording(true);
            // With prefHeadsetUnplugStop on, a live unplug queues the same delayed stop, which is
            // visible at once as pendingStopRunnable.
            headset(0, false);
            assertNotNull(service.get().pendingStopRunnable);
            idle(2100);
            rig.awaitRecording(false);
        } finally {
            rig.close();
        }
    }

    @Test
    public void checkerServiceStartsAtBootAndWatchesPower() throws Exception {
        prefs("prefPowerAutoStart", "prefPowerAutoStop");
        // With a power switch on, the boot broadcast is expected to queue PowerService, which
        // sent() reports by its short class name.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(sent().contains(".service.PowerService"));
        // The queued intent is only recorded, so the checker is built and given one start command
        // by hand.
        ServiceController<PowerService> checker = Robolectric.buildService(PowerService.class).create().startCommand(0, 1);
        // The checker must run in the foreground, with the asserted notification id, on the
        // package's ".power" channel. It must also hold a wake lock while it lives.
        Notification notification = shadowOf(checker.get()).getLastForegroundNotification();
        assertEquals(114, shadowOf(checker.get()).getLastForegroundNotificationId());
        assertEquals(app.getPackageName() + ".power", notification.getChannelId());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // The checker's receiver turns a power connect into START and a disconnect into STOP.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(sent().contains(START));
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(sent().contains(STOP));

        // The notification's stop button ends the checker; destroying it lets the wake lock go.
        notification.actions[0].actionIntent.send();
        idle(50);
        assertTrue(shadowOf(checker.get()).isStoppedBySelf());
        checker.destroy();
        assertFalse(wakeLock.isHeld());
        // Once destroyed, the checker no longer reacts to power.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertFalse(sent().contains(START));
    }

    @Test
    public void checkerServiceRules() throws Exception {
        // Without a start or stop switch nothing starts the checker.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With no switches set, boot queues no checker.
        assertFalse(sent().contains(".service.PowerService"));

        // The main screen starts the checker for this mix of switches: Bluetooth start needing
        // power, headset start, and headset-unplug stop.
        prefs("prefBluetoothAutoStart", "prefBluetoothRequiresPower", "prefAuxAutoStart", "prefHeadsetUnplugStop");
        ActivityController<RecActivity> screen = mainScreen();
        assertTrue(sent().contains(".service.PowerService"));
        // Closing the screen leaves the checker as the only receiver. The sticky plug sent before
        // the checker registers is replayed to it and must not start recording.
        screen.pause().stop();
        headset(1, true);
        ServiceController<PowerService> checker = Robolectric.buildService(PowerService.class).create().startCommand(0, 1);
        assertFalse(sent().contains(START));

        // With the battery unplugged, the chosen device connecting does nothing. Once the device
        // is connected, the charger broadcast starts recording.
        battery(false);
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, chosen);
        assertFalse(sent().contains(START));
        shadowOf(chosen).setConnected(true);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(sent().contains(START));
        // prefHeadsetUnplugStop makes a live unplug send STOP through the checker.
        headset(0, false);
        assertTrue(sent().contains(STOP));
        // Destroyed so the checker's receiver does not outlive the test.
        checker.destroy();
    }
}
