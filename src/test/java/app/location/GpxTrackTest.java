/*
 * Checks the GPX file written next to a video during recording, using a shadowed recorder rig.
 * Each test turns the location-mode preference on and starts a recording the way the service
 * intent does. It then waits until the track file ends with an open trkseg, feeds fixes through
 * the shadow location manager and idles the session store's background looper. Finally it stops
 * the recording and waits for the closing gpx tag before reading the file. The fix times and the
 * rig.pass calls decide which fixes become track points.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quadelix.droiddashcam.R;

import app.camera.util.CameraSupport;
import app.recording.RecordingRig;
import app.service.RecorderController;

/** The GPX track written beside each video while it records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})
public class GpxTrackTest {
    RecordingRig rig;
    // Base fix time in milliseconds; only the offsets from it matter.
    long t0 = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        // The process-wide camera answer of an earlier test is not this device's.
        CameraSupport.INSTANCE.setLegacyDeviceCache(null);
        rig = new RecordingRig();
        // commit writes the preference synchronously, so it is in place before the recording
        // starts.
        PreferenceManager.getDefaultSharedPreferences(rig.app).edit().putBoolean("prefLocationMode", true).commit();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** Starts a recording as the record button's service intent does; returns the track's file. */
    File startRecording() {
        RecorderController.startRecorder(rig.app, true, false, 4);
        rig.deliverServiceIntents();
        rig.awaitRecording(true);
        String video = rig.currentFile().getPath();
        // The track path is the video path with its extension swapped: clip.mp4 gives clip.gpx.
        File track = new File(video.substring(0, video.lastIndexOf('.')) + ".gpx");
        // Waits for the header up to the open trkseg, so no fix is sent before the track exists.
        rig.await("track started", () -> read(track).endsWith("<trkseg>"));
        return track;
    }

    void send(double latitude, double longitude, long time) {
        send(latitude, longitude, time, null);
    }

    void send(double latitude, double longitude, long time, Double altitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        if (altitude != null) {
            fix.setAltitude(altitude);
        }
        LocationManager manager = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // Fixes are handled on the session store's background looper, which is idled for one
        // second of clock time after each one.
        shadowOf(rig.app.sessionStore.getBackgroundThread().getLooper()).idleFor(Duration.ofSeconds(1));
    }

    String stopAndRead(File track) throws Exception {
        rig.controller().stopRecorder(true, true, false, false);
        rig.awaitRecording(false);
        // The file is only complete after the stop, so the test waits for the closing tag, not
        // just for the recording to end.
        rig.await("track closed", () -> read(track).endsWith("</gpx>"));
        return read(track);
    }

    // Returns an empty string while the file is missing or unreadable, so the await predicates
    // just keep polling.
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void recordingWritesATrackBesideTheVideo() throws Exception {
        File track = startRecording();
        send(48.1, 11.5, t0);
        // One point a second by default (prefGpxInterval).
        rig.pass(1100);
        send(48.101, 11.501, t0 + 1000);
        String gpx = stopAndRead(track);

        // The header names the app as creator. Coordinates appear as given, 48.1 rather than a
        // fixed number of decimals.
        assertTrue(gpx, gpx.startsWith("<gpx version=\"1.1\" creator=\"" + rig.app.getString(R.string.app_name)));
        Matcher points = Pattern.compile("<trkpt lat=\"([^\"]+)\" lon=\"([^\"]+)\">").matcher(gpx);
        assertTrue(points.find());
        assertEquals("48.1 11.5", points.group(1) + " " + points.group(2));
        assertTrue(points.find());
        assertEquals("48.101 11.501", points.group(1) + " " + points.group(2));
        // The track ends with closing segment, track and gpx tags at exactly this indentation.
        assertTrue(gpx, gpx.endsWith("</trkseg>\n    </trk>\n</gpx>"));
    }

    @Test
    public void pointNeedsBothCoordinatesChangedAndTheIntervalPassed() throws Exception {
        File track = startRecording();
        // Only the first and the last of these four fixes may become points. 48.2 comes 500 ms
        // after the first, and 48.3 keeps the longitude 11.6 of the fix just before it.
        send(48.1, 11.5, t0);
        send(48.2, 11.6, t0 + 500);
        rig.pass(1100);
        send(48.3, 11.6, t0 + 1500);
        send(48.4, 11.7, t0 + 2000, 520.5);
        String gpx = stopAndRead(track);

        // Takes the text from the first point to the last closing tag. Splitting on "<trkpt " then
        // gives one piece more than the number of points: two points give three pieces.
        String points = gpx.substring(gpx.indexOf("<trkpt"), gpx.lastIndexOf("</trkpt>"));
        assertEquals(2, points.split("<trkpt ").length - 1);
        assertTrue(gpx, points.startsWith("<trkpt lat=\"48.1\" lon=\"11.5\">"));
        assertTrue(gpx, points.contains("<trkpt lat=\"48.4\" lon=\"11.7\">"));
        // The elevation only where the fix has an altitude.
        assertEquals(1, points.split("<ele>").length - 1);
        assertTrue(gpx, points.contains("<ele>520.5</ele>"));
    }
}
