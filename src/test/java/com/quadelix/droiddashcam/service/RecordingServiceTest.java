/*
 * Exercises each way in that should reach RecorderService and checks that recording starts or
 * stops: a direct start command, ActivityStartRecording, the quick-settings tile, the home-screen
 * widgets, and the boot and action broadcasts. A fresh RecordingRig is made in setUp and closed in
 * tearDown. Each entry point queues a service start, deliverServiceIntents hands it to the
 * service, and awaitRecording waits for the expected state. Activities opened by the tile and
 * widgets are only recorded, so assertOpened reads them and startNextActivity creates them with
 * their intent.
 */
package com.quadelix.droiddashcam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.service.quicksettings.Tile;
import android.view.View;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.ActivityFloatingWindow;
import com.quadelix.droiddashcam.ui.ActivityStartRecording;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetOpenWindowProvider;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetProvider;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetRecOnlyProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.recording.RecorderState;
import app.recording.RecordingRig;
import app.recording.model.AppPreferences;
import app.service.RecorderController;

/** Every way in reaches RecorderService, which records through RecordingController. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})
public class RecordingServiceTest {
    // Made anew for every test. Tests reach the app, the service and its controller through it.
    private RecordingRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new RecordingRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void serviceCommandRecordsAVideoFileAndStopClosesIt() throws Exception {
        RecorderController.startRecorder(rig.app, true, false, 4);
        rig.deliverServiceIntents();
        rig.awaitRecording(true);

        // The file must sit in the Temporary subfolder of the record folder.
        File video = rig.currentFile();
        assertEquals(new File(rig.recordFolder(), "Temporary"), video.getParentFile());
        // The name is a four-digit year, two-digit month and day, then hours, minutes and seconds
        // marked h, m and s, ending in .mp4.
        assertTrue(video.getName(), video.getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\dh \\d\\dm \\d\\ds\\.mp4"));
        assertTrue(video.exists());
        // The recorder shadow, the controller's state LiveData, the repository flag and the
        // notification text must all agree that recording runs.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rig.recorder().getState());
        assertEquals(RecorderState.RECORDING, rig.controller().stateData.getValue().getFirst());
        assertEquals(Boolean.TRUE, rig.app.getMediaRepository().recordingState.getValue());
        Notification shown = Shadows.shadowOf(rig.service.get()).getLastForegroundNotification();
        assertEquals(rig.app.getString(R.string.notification_recording), Shadows.shadowOf(shown).getContentText());
        // The output descriptor is kept so the test can check that the stop closes it.
        ParcelFileDescriptor output = rig.controller().getOutputDescriptorRef().get();

        rig.pass(1600); // a user stop in the first 1.5 s is refused
        RecorderController.startRecorder(rig.app, false, true, 2);
        rig.deliverServiceIntents();
        rig.awaitRecording(false);
        // After stop, the descriptor is no longer valid and the file remains. The current output
        // is cleared, the state is IDLE, and the notification switches to its ready text.
        assertFalse(output.getFileDescriptor().valid());
        assertTrue(video.exists());
        assertNull(rig.controller().currentOutput.get());
        assertEquals(RecorderState.IDLE, rig.controller().stateData.getValue().getFirst());
        assertEquals(Boolean.FALSE, rig.app.getMediaRepository().recordingState.getValue());
        shown = Shadows.shadowOf(rig.service.get()).getLastForegroundNotification();
        assertEquals(rig.app.getString(R.string.notification_ready), Shadows.shadowOf(shown).getContentText());
    }

    @Test
    public void startRecordingActivityStartsOnItsActionAndTogglesWithout() {
        // With an explicit package, only this app's activities are candidates. The start action
        // must resolve to ActivityStartRecording.
        Intent start = new Intent("com.quadelix.droiddashcam.START_RECORDING").setPackage(rig.app.getPackageName());
        assertEquals(ActivityStartRecording.class.getName(),
                rig.app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
        // create() alone is enough for the activity to queue the service start.
        Robolectric.buildActivity(ActivityStartRecording.class, start).create();
        rig.deliverServiceIntents();
        rig.awaitRecording(true);

        // Past the 1.5 s window in which a stop is refused, an intent without an action toggles
        // recording off.
        rig.pass(1600);
        Robolectric.buildActivity(ActivityStartRecording.class, new Intent()).create();
        rig.deliverServiceIntents();
        rig.awaitRecording(false);
    }

    @Test
    public void tileClickOpensTheToggleAndTheTileFollowsTheState() {
        StartStopRecTileService tile = Robolectric.buildService(StartStopRecTileService.class).create().get();
        // The tile takes its state on listening, and reads INACTIVE while nothing records.
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        // The click is tested with overlay permission granted, where it is expected to open the
        // toggle activity.
        ShadowSettings.setCanDrawOverlays(true);
        tile.onClick();
        startNextActivity(ActivityStartRecording.class);
        rig.deliverServiceIntents();
        rig.awaitRecording(true);
        // Listening again refreshes the tile, which now reads ACTIVE.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void widgetButtonsOpenTheToggleAndTheWindowAndShowTheState() throws Exception {
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(rig.app));
        int main = widgets.createWidget(MainAppWidgetProvider.class, R.layout.widget_main);
        int recOnly = widgets.createWidget(MainAppWidgetRecOnlyProvider.class, R.layout.widget_rec_only);
        int window = widgets.createWidget(MainAppWidgetOpenWindowProvider.class, R.layout.widget_open_window);
        View recButton = widgets.getViewFor(main).findViewById(R.id.widget_rec_button);
        // Before recording, the main widget's record button is described as start.
        assertEquals(rig.app.getString(R.string.widget_start_recording), recButton.getContentDescription());

        // The window buttons on both the window widget and the main widget open
        // ActivityFloatingWindow. The main widget's record button opens ActivityStartRecording.
        widgets.getViewFor(window).findViewById(R.id.widget_window_button).performClick();
        assertOpened(ActivityFloatingWindow.class);
        widgets.getViewFor(main).findViewById(R.id.widget_window_button).performClick();
        assertOpened(ActivityFloatingWindow.class);
        widgets.getViewFor(main).findViewById(R.id.widget_rec_button).performClick();
        assertOpened(ActivityStartRecording.class);
        // The rec-only widget's button opens the same toggle activity, which is created here to
        // start recording.
        widgets.getViewFor(recOnly).findViewById(R.id.widget_rec_button).performClick();
        startNextActivity(ActivityStartRecording.class);
        rig.deliverServiceIntents();
        rig.awaitRecording(true);

        // The controller sends each record widget kind its update; delivered to the named provider only,
        // as Android does (Robolectric hands an explicit broadcast to every receiver whose filter matches).
        List<String> updated = new ArrayList<>();
        // Only update broadcasts with a named component are replayed, each on a new instance of
        // that provider class.
        for (Intent sent : Shadows.shadowOf(rig.app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction()) && sent.getComponent() != null) {
                updated.add(sent.getComponent().getClassName());
                ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName()).newInstance()).onReceive(rig.app, sent);
            }
        }
        assertTrue(updated.contains(MainAppWidgetProvider.class.getName()));
        assertTrue(updated.contains(MainAppWidgetRecOnlyProvider.class.getName()));
        // Both record widgets must now describe their button as stop.
        for (int id : new int[]{main, recOnly}) {
            assertEquals(rig.app.getString(R.string.widget_stop_recording),
                    widgets.getViewFor(id).findViewById(R.id.widget_rec_button).getContentDescription());
        }
    }

    @Test
    public void bootReceiverStartsAtBootAndOnItsBroadcastsAndStops() {
        String pkg = rig.app.getPackageName();
        // Turns autoStartRecording on through its delegate, so the boot broadcast starts
        // recording.
        rig.app.getPreferences().autoStartRecording.setValue(rig.app.getPreferences(), AppPreferences.delegatedProperties[59], true);
        rig.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(pkg));
        rig.deliverServiceIntents();
        rig.awaitRecording(true);

        // The package's STOP_RECORDING and START_RECORDING broadcasts must stop recording and then
        // start it again.
        rig.app.sendBroadcast(new Intent("com.quadelix.droiddashcam.STOP_RECORDING").setPackage(pkg));
        rig.deliverServiceIntents();
        rig.awaitRecording(false);

        rig.app.sendBroadcast(new Intent("com.quadelix.droiddashcam.START_RECORDING").setPackage(pkg));
        rig.deliverServiceIntents();
        rig.awaitRecording(true);
    }

    // Idles 50 ms so the start is queued, then requires the next started activity to be of the
    // given class and returns its intent.
    private Intent assertOpened(Class<?> activity) {
        RecordingRig.idle(50);
        Intent opened = Shadows.shadowOf(rig.app).getNextStartedActivity();
        assertNotNull("nothing opened", opened);
        assertEquals(activity.getName(), opened.getComponent().getClassName());
        return opened;
    }

    // The started activity is only recorded, so it is created here with its own intent so that its
    // onCreate runs.
    private void startNextActivity(Class<? extends Activity> activity) {
        Robolectric.buildActivity(activity, assertOpened(activity)).create();
    }
}
