/*
 * Drives the recorder through RecordingRig on a Robolectric device and checks how
 * RecordingController records: segment splits, loop and free-space cleanup, locking by call or by
 * a jolt, mute and Bluetooth routing, spoken announcements, battery and shutdown stops, start
 * retries, encoder errors, the HEVC probe and camera loss. setUp builds a fresh rig before each
 * test, which resets the process-wide statics, and tearDown closes it so the next test finds an
 * idle recorder. Most tests begin with start(), which sends the service intent, hands it to
 * RecorderService and waits until the session is active. They then run the main looper while real
 * time passes, until the expected file or state appears.
 */
package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;

import com.quadelix.droiddashcam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import app.recording.model.AppPreferences;
import app.service.RecorderController;
import app.util2.FontLoadCallback;
import kotlinx.coroutines.Dispatchers;

/** The rules RecordingController records by: segments, loop cleanup, lock, audio, voice, battery, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})
public class RecordingControllerTest {
    // Rebuilt before each test, so the shadow recorder's static start counters begin at zero every
    // time.
    private RecordingRig rig;
    // The app's live preference object; values set before start() are in place when the session
    // begins.
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        rig = new RecordingRig();
        prefs = rig.app.getPreferences();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    // Takes the same path as a real start: RecorderController sends a service intent, the rig
    // delivers it as the system would, and the call returns only once RecordingState reports an
    // active session, or fails after the rig's timeout.
    private void start() {
        RecorderController.startRecorder(rig.app, true, false, 4);
        rig.deliverServiceIntents();
        rig.awaitRecording(true);
    }

    /** A clip of the given size in a folder of the record folder; returns it. */
    private File clip(String folder, String name, long size) throws Exception {
        // setLength gives the file its size without writing content, and the cleanup tests count
        // these bytes against their limits.
        File file = new File(new File(rig.recordFolder(), folder), name);
        // Creates the Temporary or Locked folder on first use; when the folder already exists,
        // mkdirs returns false and that result is ignored.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void recordingSplitsIntoSegmentsAtTheSegmentLength() {
        // The assertion below expects each segment to last from 2000 up to 2999 ms, so this value
        // sets the segment length.
        prefs.lockDurationPref.setValue(prefs, AppPreferences.propertyDescriptors[32], 2000L);
        start();
        File first = rig.currentFile();
        // Taken before the split so the test can check afterwards that the recorder closed it when
        // it moved to the new segment's descriptor.
        ParcelFileDescriptor firstOutput = rig.controller().getOutputDescriptorRef().get();
        long firstStart = rig.controller().recordStartTime;

        // A split shows as currentOutput pointing at another file; the null check covers the
        // moment between segments when no clip is set.
        rig.await("split", () -> rig.currentFile() != null && !rig.currentFile().equals(first));
        // recordStartTime moves to the start of the new segment, so the difference is the first
        // segment's length: 2040 ms passes, 3100 ms fails.
        long segment = rig.controller().recordStartTime - firstStart;
        assertTrue("split after " + segment + " ms", segment >= 2000 && segment < 3000);
        assertFalse(firstOutput.getFileDescriptor().valid());
        assertTrue(first.exists());
        assertEquals(first.getParentFile(), rig.currentFile().getParentFile());
        assertTrue(RecordingState.isActive(true));
    }

    @Test
    public void loopRecordingDeletesTheOldestClipsAndTheirGpxWithinTheLimitButNoLockedClip() throws Exception {
        // Three 1 MiB clips plus the running clip exceed the limit of 5 * mb / 2 = 2621440 bytes,
        // and the test expects only the oldest Temporary clip to go.
        long mb = 1 << 20;
        // The names carry a time stamp, so they sort from oldest to newest; the Locked clip is
        // older than all of them and must still survive.
        File oldest = clip("Temporary", "2024-01-01 10h 00m 00s.mp4", mb);
        // A track with the same base name as the oldest clip, which has to be deleted along with
        // it.
        File oldestGpx = clip("Temporary", "2024-01-01 10h 00m 00s.gpx", 100);
        File middle = clip("Temporary", "2024-01-02 10h 00m 00s.mp4", mb);
        File newest = clip("Temporary", "2024-01-03 10h 00m 00s.mp4", mb);
        File locked = clip("Locked", "2023-12-31 10h 00m 00s.mp4", mb);
        prefs.storageLimitPref.setValue(prefs, AppPreferences.propertyDescriptors[31], 5 * mb / 2);
        start();

        rig.await("cleanup", () -> !oldest.exists());
        assertFalse(oldestGpx.exists());
        assertTrue(middle.exists());
        assertTrue(newest.exists());
        assertTrue(locked.exists());
        assertTrue(rig.currentFile().exists());
        assertTrue(RecordingState.isActive(true));
    }

    @Test
    public void belowTheFreeSpaceFloorOldClipsGoAndTheRecordingStops() throws Exception {
        File old = clip("Temporary", "2024-01-01 10h 00m 00s.mp4", 1 << 20);
        File locked = clip("Locked", "2023-12-31 10h 00m 00s.mp4", 1 << 20);
        rig.setFreeSpace(121L << 20); // just above the 120 MiB floor: records
        start();
        File video = rig.currentFile();
        // Dropping to 119 MiB, below the floor, makes the controller delete old Temporary clips
        // and stop; the Locked clip and the clip just recorded stay.
        rig.setFreeSpace(119L << 20);

        rig.awaitRecording(false);
        assertFalse(old.exists());
        assertTrue(locked.exists());
        assertTrue(video.exists());
    }

    @Test
    public void aLockedClipMovesToTheLockedFolderWhenItStops() {
        start();
        File clip = rig.currentFile();
        // Locking does not end the clip: isRecording turns true, and the move to Locked happens
        // only when the segment ends, which the split below waits for.
        rig.controller().lockRecording();
        assertTrue(rig.controller().isRecording());

        rig.await("split after the lock", () -> rig.currentFile() != null && !rig.currentFile().equals(clip));
        assertFalse(clip.exists());
        File lockedFolder = new File(rig.recordFolder(), "Locked");
        assertTrue(new File(lockedFolder, clip.getName()).exists());
        // Its GPX track follows it.
        String track = clip.getName().replace(".mp4", ".gpx");
        // The track is moved apart from the video, so the test waits for it instead of checking it
        // right away.
        rig.await("track moved", () -> new File(lockedFolder, track).exists());
        assertFalse(new File(clip.getParentFile(), track).exists());
    }

    @Test
    public void aJoltLocksTheClipWhenMotionDetectionIsOn() {
        prefs.setMotionDetection(true);
        start();
        File clip = rig.currentFile();
        SensorManager sensors = (SensorManager) rig.app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(sensors);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With motion detection on, the controller registers its sensor listener on the
        // accelerometer at start.
        assertTrue(shadow.hasListener(rig.controller().getSensorListener(), accelerometer));
        // A resting reading, with gravity alone on z, must not lock: after 150 ms of real time
        // isRecording is still false.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        rig.pass(150);
        assertFalse(rig.controller().isRecording());
        // 150 on x is a jolt. isRecording is true straight after the event with no looper run, so
        // the listener sets the lock itself.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{150f, 0f, 9.8f}).build());
        assertTrue(rig.controller().isRecording());

        rig.await("split after the lock", () -> rig.currentFile() != null && !rig.currentFile().equals(clip));
        assertTrue(new File(new File(rig.recordFolder(), "Locked"), clip.getName()).exists());
    }

    @Test
    public void muteTakesEffectInTheNextSegmentAndABluetoothMicIsRouted() {
        prefs.audioDeviceMonitorPref.setValue(prefs, AppPreferences.propertyDescriptors[44], true);
        AudioManager audio = (AudioManager) rig.app.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build();
        // The only communication device on offer is a Bluetooth SCO headset, which the controller
        // is expected to select while it records.
        Shadows.shadowOf(audio).setAvailableCommunicationDevices(Collections.singletonList(headset));
        start();
        // The shadow sets withAudio when an audio source is configured and clears it on reset, so
        // it tells whether the current segment has sound.
        assertTrue(rig.recorder().withAudio);
        rig.await("bluetooth mic", () -> audio.getCommunicationDevice() == headset);

        File clip = rig.currentFile();
        // Mute flips the audio preference, but the running segment keeps its audio; only the
        // recorder set up for the next segment leaves the audio source out.
        rig.controller().toggleMute();
        rig.await("next segment", () -> rig.currentFile() != null && !rig.currentFile().equals(clip));
        assertFalse(prefs.audioEnabled());
        assertFalse(rig.recorder().withAudio);
        File muted = rig.currentFile();
        // Unmuting likewise waits for a segment boundary before audio comes back.
        rig.controller().toggleMute();
        rig.await("next segment", () -> rig.currentFile() != null && !rig.currentFile().equals(muted));
        assertTrue(rig.recorder().withAudio);

        // Stopping the session is expected to hand the communication device back, so it returns to
        // null.
        rig.controller().stopRecorder(true, true, false, true);
        rig.await("route reset", () -> audio.getCommunicationDevice() == null);
    }

    @Test
    public void recordingStartAndStopAreAnnounced() {
        prefs.speechPref.setValue(prefs, AppPreferences.propertyDescriptors[45], true);
        // The recording screen builds the controller when it opens; the voice gets ready meanwhile.
        RecordingController controller = FontLoadCallback.getMainController(rig.app, prefs, rig.app.getMediaRepository(), Dispatchers.getIO());
        // The speech engine is created asynchronously, so the test waits for it before using its
        // shadow.
        rig.await("voice engine", () -> controller.speechController.engine != null);
        TextToSpeech voice = (TextToSpeech) controller.speechController.engine;
        Shadows.shadowOf(voice).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine service is bound
        rig.await("voice ready", () -> controller.speechController.enabled);
        start();
        // Waits until the last spoken text equals the start string resource; the stop check below
        // compares against a second resource.
        rig.await("start announced", () -> rig.app.getString(2131952478).equals(Shadows.shadowOf(voice).getLastSpokenText()));

        controller.stopRecorder(true, true, false, false);
        rig.await("stop announced", () -> rig.app.getString(2131952479).equals(Shadows.shadowOf(voice).getLastSpokenText()));
    }

    @Test
    public void aFlatBatteryOrAShutdownStopsTheRecording() {
        start();
        // A level of 50 out of 100 arrives first, then 1 out of 100 while unplugged and
        // discharging; the second reading stops the recording and leaves a toast.
        rig.app.sendBroadcast(battery(50));
        RecordingRig.idle(50);
        rig.app.sendBroadcast(battery(1));
        rig.awaitRecording(false);
        assertEquals(rig.app.getString(2131951884), ShadowToast.getTextOfLatestToast());

        // A second session shows that the shutdown broadcast also stops recording.
        start();
        rig.app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        rig.awaitRecording(false);
    }

    // With a scale of 100 the level reads as a percentage, and plugged 0 means no charger is
    // attached.
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @Test
    public void aFailingStartIsTriedThreeMoreTimesThenReportedAsAnEncoderErrorIs() {
        // Three starts fail and the fourth succeeds; start() returns only once recording, and
        // starts counts 4, so the controller retried three times.
        RecordingRig.Recorder.failingStarts = 3;
        start(); // the fourth try records
        assertEquals(4, RecordingRig.Recorder.starts);
        File video = rig.currentFile();
        // An encoder error while recording is reported and stops the recording.
        rig.recorder().getErrorListener().onError(rig.controller().getRecorder(), MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, -1007);
        rig.awaitRecording(false);
        assertTrue(rig.controller().getLastLog(), rig.controller().getLastLog().startsWith("Recorder error codes [1, -1007]"));

        // Reset for a second run: four failures use up all four tries, so no start succeeds.
        RecordingRig.Recorder.starts = 0;
        RecordingRig.Recorder.failingStarts = 4;
        RecorderController.startRecorder(rig.app, true, false, 4);
        rig.deliverServiceIntents();
        // stateData holds a pair, the state first and the message second; the test waits for
        // ERROR.
        rig.await("error", () -> rig.controller().stateData.getValue().getFirst() == RecorderState.ERROR);
        assertEquals(4, RecordingRig.Recorder.starts);
        assertFalse(RecordingState.isActive(false));
        // The message is a formatted resource filled with two other resources, compared as they
        // stand.
        assertEquals(rig.app.getString(2131952008, rig.app.getString(2131951649), rig.app.getString(2131952469)),
                rig.controller().stateData.getValue().getSecond());
        // The failed tries leave no files behind: only the first clip and its track are there.
        String clip = video.getName().replace(".mp4", "");
        // Every name left in the clip folder must begin with the first clip's base name, so the
        // failed tries created no files of their own.
        for (String name : video.getParentFile().list()) {
            assertTrue(name, name.startsWith(clip));
        }
    }

    @Test
    public void theHevcEncoderIsTriedOnceBeforeItRecords() {
        prefs.setHevc(true);
        // Registers an HEVC encoder at 1920x1080 that takes surface input, so the probe has a
        // codec to try.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.hevc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        start();
        assertTrue(prefs.getCodecChecked());
        // The recorder starts twice: once for the probe's test frames and once for the recording
        // itself.
        rig.await("test frames", () -> RecordingRig.Recorder.starts == 2);
        // After 1.5 s of real time the probe has settled: HEVC stays chosen and is not marked as
        // failed.
        rig.pass(1500);
        assertTrue(prefs.useHevc());
        assertFalse(prefs.getHevcFailed());
    }

    @Test
    public void aLostCameraStopsTheRecordingAndTheWatchdogResumesIt() {
        start();
        // The camera service reports a disconnect, which ends the session and shows the
        // camera_disconnected toast.
        Shadows.shadowOf((CameraManager) rig.app.getSystemService(Context.CAMERA_SERVICE)).triggerDisconnect();
        rig.awaitRecording(false);
        assertTrue(ShadowToast.showedToast(rig.app.getString(R.string.camera_disconnected)));

        RecordingRig.idle(30000); // the open watchdog
        // The watchdog reopens the camera and recording resumes without a new start intent.
        rig.awaitRecording(true);
    }
}
