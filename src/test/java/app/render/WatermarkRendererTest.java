/*
 * Checks the text that WatermarkRenderer lays out over video frames and the bitmap it caches for
 * them. One test records through RecordingRig with a simulated GPS fix, then runs the frame
 * callback and uses the TextureUploads shadow to confirm that the cached bitmap is the one
 * uploaded as a GL texture. The other tests build a renderer directly and push fixes through the
 * location tracker's callback, to see which lines each preference adds, how units change, and how
 * often the bitmap is rebuilt. Preferences are written to the default shared preferences under the
 * keys the renderer reads.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;

import com.quadelix.droiddashcam.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.camera.util.CameraSupport;
import app.camera.util.StorageUtils;
import app.location.LocationTracker;
import app.recording.RecordingRig;
import app.service.RecorderController;
import app.util2.FontLoadCallback;
import kotlinx.coroutines.Dispatchers;

/** The watermark of the video frames. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkRendererTest {

    /** The GL texture uploads of bitmaps (the only part of drawFrame's GL work that carries the watermark). */
    @Implements(GLUtils.class)
    public static class TextureUploads {
        /**
         * Collects the bitmap of every texImage2D call; the list is static and shared across
         * tests, so a test clears it before the frame it counts.
         */
        static final List<Bitmap> bitmaps = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
            bitmaps.add(bitmap);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a GPS fix at 48.1, 11.5. A null argument leaves speed, address or altitude out, so
     * that part of the text can be checked as absent; address and altitude travel as location
     * extras.
     */
    static Location fix(Float speed, String address, Double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1);
        location.setLongitude(11.5);
        if (speed != null) {
            location.setSpeed(speed);
        }
        Bundle extras = new Bundle();
        if (address != null) {
            extras.putString("javaClass.ADDRESS", address);
        }
        if (altitude != null) {
            extras.putDouble("javaClass.ALTITUDE", altitude);
        }
        location.setExtras(extras);
        return location;
    }

    @Test
    @Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class, TextureUploads.class})
    public void recordingDrawsTheLocationTextOnTheFrames() throws Exception {
        // The process-wide camera answer of an earlier test is not this device's.
        CameraSupport.INSTANCE.setLegacyDeviceCache(null);
        RecordingRig rig = new RecordingRig();
        // Location on, date and time off, coordinates on, custom text CAR 1, so the expected text
        // below has no time part.
        prefs().edit().putBoolean("prefLocationMode", true).putBoolean("prefSubtitlesDatetime", false)
                .putBoolean("prefSubtitlesCoordinates", true).putString("prefSubtitlesCustomText", "CAR 1").commit();
        try {
            RecorderController.startRecorder(rig.app, true, false, 4);
            rig.deliverServiceIntents();
            rig.awaitRecording(true);
            LocationTracker tracker = rig.app.sessionStore;
            Location location = fix(null, null, null);
            location.setAccuracy(5f);
            location.setTime(System.currentTimeMillis());
            // Both time stamps follow the current clocks, so the fix is a current one.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            // The refresh task of the recording runs every 500 ms.
            shadowOf(tracker.getBackgroundThread().getLooper()).idleFor(Duration.ofMillis(600));

            FrameRenderer renderer = rig.controller().cameraController.frameRenderer;
            WatermarkRenderer watermark = renderer.overlayRenderer;
            // The fix has no speed, so the speed field shows a dash; the coordinates come from
            // StorageUtils, and the custom text follows on its own line.
            assertEquals("Speed - km/h. " + StorageUtils.formatCoordinates(rig.app.getResources(), 48.1, 11.5) + "\nCAR 1",
                    watermark.textBuilder.toString());
            assertNotNull(watermark.cachedBitmap);
            // The camera's frame callback: the frame goes to the encoder with the watermark on it.
            TextureUploads.bitmaps.clear();
            // Runs one frame through the renderer's camera callback: exactly one bitmap upload is
            // expected, and it is the cached watermark itself.
            renderer.onFrameAvailable(renderer.surfaceTexture);
            assertEquals(1, TextureUploads.bitmaps.size());
            assertSame(watermark.cachedBitmap, TextureUploads.bitmaps.get(0));
        } finally {
            // Stops the session even when an assertion fails, so the camera is freed for later
            // tests.
            rig.close();
        }
    }

    @Test
    public void linesFollowThePreferences() {
        App app = (App) RuntimeEnvironment.getApplication();
        prefs().edit().putBoolean("prefSubtitlesCoordinates", true).putBoolean("prefSubtitlesAltitude", true)
                .putBoolean("prefSubtitlesAddress", true).putString("prefSubtitlesCustomText", "CAR 1").commit();
        LocationTracker tracker = FontLoadCallback.getServiceController(app, app.getPreferences(),
                app.getMediaRepository(), Dispatchers.getIO());
        // With a 1280-wide frame and false in this position, the text runs across the width; the
        // bitmap comes out 1266 pixels wide below.
        WatermarkRenderer watermark = new WatermarkRenderer(app.getPreferences(), 7, false, 1280, 720, app, tracker);
        String coordinates = StorageUtils.formatCoordinates(app.getResources(), 48.1, 11.5);

        // 12 m/s is 43.2 km/h, shown as 43, and the altitude keeps one decimal; the text is
        // checked right after the call, so updateLocation refreshes the renderer synchronously.
        tracker.locationCallback.updateLocation(fix(12f, "Marienplatz 1, Munich", 545.4), false);
        assertEquals(watermark.timeText + ". Speed 43 km/h. " + coordinates + ". Altitude 545.4 m\nMarienplatz 1, Munich\nCAR 1",
                watermark.textBuilder.toString());
        // Three lines, as wide as the frame less the padding.
        assertEquals(1280 - 14, watermark.cachedBitmap.getWidth());

        // Speed -1 together with NO_GPS_SIGNAL replaces every location field with the no-signal
        // text, leaving only the time and the custom line.
        Location lost = fix(-1f, "Marienplatz 1, Munich", 545.4);
        lost.getExtras().putBoolean("javaClass.NO_GPS_SIGNAL", true);
        tracker.locationCallback.updateLocation(lost, false);
        assertEquals(watermark.timeText + ". No GPS signal\nCAR 1", watermark.textBuilder.toString());

        // In imperial units 545.4 m times 3.28084 is 1789.37 ft, shown as 1789.4; speed -1 shows a
        // dash in mph, and the null address drops that line.
        prefs().edit().putBoolean("prefImperialUnits", true).commit();
        tracker.locationCallback.updateLocation(fix(-1f, null, 545.4), false);
        assertEquals(watermark.timeText + ". Speed - mph. " + coordinates + ". Altitude 1789.4 ft\nCAR 1",
                watermark.textBuilder.toString());

        // Nothing chosen: no bitmap on the frames.
        prefs().edit().putBoolean("prefSubtitlesDatetime", false).putBoolean("prefSubtitlesSpeed", false)
                .putBoolean("prefSubtitlesCoordinates", false).putBoolean("prefSubtitlesAltitude", false)
                .putBoolean("prefSubtitlesAddress", false).putString("prefSubtitlesCustomText", "").commit();
        // A new renderer reads the preferences with every line and the custom text switched off; a
        // bitmap placed by hand is cleared on the next fix, so nothing is drawn.
        WatermarkRenderer empty = new WatermarkRenderer(app.getPreferences(), 7, false, 1280, 720, app, tracker);
        empty.cachedBitmap = watermark.cachedBitmap;
        tracker.locationCallback.updateLocation(fix(12f, null, null), false);
        assertNull(empty.cachedBitmap);
    }

    @Test
    public void timeTextIsLaidOutOncePerSecond() {
        App app = (App) RuntimeEnvironment.getApplication();
        LocationTracker tracker = FontLoadCallback.getServiceController(app, app.getPreferences(),
                app.getMediaRepository(), Dispatchers.getIO());
        // With true in this position the frames are landscape, and the bitmap spans the 720 height
        // less the padding, 706 pixels.
        WatermarkRenderer watermark = new WatermarkRenderer(app.getPreferences(), 7, true, 1280, 720, app, tracker);
        tracker.locationCallback.updateLocation(fix(12f, null, null), true);
        Bitmap first = watermark.cachedBitmap;
        // Landscape frames carry the text along their height.
        assertEquals(720 - 14, first.getWidth());
        // A second fix within the same second reuses the bitmap even though the speed changed.
        tracker.locationCallback.updateLocation(fix(20f, null, null), true);
        assertSame(first, watermark.cachedBitmap);
        // After a full second the next fix lays out a new bitmap.
        sleep(1000);
        tracker.locationCallback.updateLocation(fix(20f, null, null), true);
        assertNotSame(first, watermark.cachedBitmap);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
