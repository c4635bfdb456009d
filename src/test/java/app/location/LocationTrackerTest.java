/*
 * Exercises the location tracker, both inside the recording screen and built directly through the
 * app's factory with an unconfined dispatcher. Fixes, GNSS status and NMEA sentences go in through
 * the shadow location manager. idle() then runs the tracker's background looper for a span of
 * clock time and drains the main looper, which is how the tests reach the timeouts for stale
 * speed, lost signal and address expiry. Results are read from tracker.lastLocation and its
 * extras, from the media repository's location and from the screen's speed text.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.util2.FontLoadCallback;
import kotlinx.coroutines.Dispatchers;

/** Location tracking of the recording screen, and the rules its fixes go through. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    /** The geocoder service: answers with `addresses`, or fails as without network when it is null. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Static so that the shadow the framework creates sees what the test sets before the
         * tracker starts; null makes every lookup throw IOException.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (addresses == null) {
                throw new IOException("Service not Available");
            }
            return addresses;
        }
    }

    App app;
    ShadowLocationManager locationManager;
    LocationTracker tracker;
    ActivityController<RecActivity> screen;
    long t0 = 1_700_000_000_000L;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        // The system providers (the location-mode preference); lookups without a wait between them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefLocationMode", true)
                .putString("prefAddressUpdateDelay", "0").commit();
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (tracker != null) {
            tracker.close();
        }
    }

    /** The tracker as the app builds it, started as the recording screen starts it. */
    LocationTracker startTracker() {
        // The unconfined dispatcher runs dispatched work at once on the calling thread, so results
        // can be read right after idle().
        tracker = FontLoadCallback.getServiceController(app, app.getPreferences(), app.getMediaRepository(),
                Dispatchers.getUnconfined());
        tracker.start();
        return tracker;
    }

    /**
     * A GPS fix at longitude 11.5; tests vary only latitude, time and accuracy.
     */
    Location fix(double latitude, long time, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(11.5);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // The clock of this test runs with the fix times.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    void send(Location location) {
        locationManager.simulateLocation(location);
        // idle(0) runs only what is already due on both loopers and does not move the clock.
        idle(0);
    }

    /** Runs the tracker's thread for `ms` of clock time, then the main thread. */
    void idle(long ms) {
        // Idling for a span moves the test clock, which is what fires the tracker's delayed
        // checks.
        shadowOf(tracker.getBackgroundThread().getLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingScreenTracksLocationAndGpsStatus() {
        screen = Robolectric.buildActivity(RecActivity.class).setup();
        // Two seconds of main-looper time let the screen start its tracker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tracker = screen.get().locationTracker;
        assertTrue(tracker.isTracking());
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Marienplatz 1, Munich");
        // Gives the tracker's own Geocoder its answer through the shadow.
        shadowOf(tracker.getGeocoder()).setFromLocation(Collections.singletonList(address));

        // Three satellites, the first two flagged as used in the fix by the eighth argument, so
        // the status view should read 2.
        locationManager.simulateGnssStatus(new GnssStatus.Builder().addSatellite(1, 1, 30, 45, 90, true, true, true,
                false, 0, false, 0).addSatellite(1, 2, 30, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(1, 3, 20, 10, 90, true, true, false, false, 0, false, 0).build());
        Location moving = fix(48.1, t0, 5f);
        moving.setSpeed(15f);
        send(moving);
        // RecActivity looks the address up on the IO dispatcher.
        for (int i = 0; i < 200 && text("javaClass.ADDRESS") == null; i++) {
            sleep(10);
            idle(0);
        }

        assertEquals(2, (int) tracker.getGpsStatusView().getValue());
        Location shown = app.getMediaRepository().location.getValue();
        assertEquals(48.1, shown.getLatitude(), 0);
        assertEquals("Marienplatz 1, Munich", shown.getExtras().getString("javaClass.ADDRESS"));
        TextView speed = screen.get().cameraView.speedTextView.speedText;
        // 15 m/s is shown as 54, which is 15 × 3.6 km/h.
        assertEquals("54", speed.getText().toString());
        // No fix for 4.5 s: the speed is stale (-1) and the screen shows it as unknown.
        idle(4600);
        assertEquals("--", speed.getText().toString());
    }

    @Test
    public void providersFollowTheLocationModeAndGpsOnlyPreferences() {
        startTracker();
        // With location mode on, GPS is requested every 1000 ms and the network provider once as
        // well.
        assertEquals(1000, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertEquals(1, locationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        tracker.stop(true);
        // stop(true) removes every listener it registered.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

        // The GPS-only preference drops the network request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefGpsOnly", true).commit();
        tracker.start();
        assertEquals(1, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertTrue(locationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        tracker.stop(true);

        // Without the location mode the fused provider of Play services gives the fixes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefLocationMode", false).commit();
        tracker.start();
        assertTrue(tracker.isTracking());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void staleSpeedAfter4500msAndNoSignalAfter30sWithoutFix() {
        startTracker();
        Location moving = fix(48.1, t0, 5f);
        moving.setSpeed(12f);
        send(moving);
        // The speed holds at 4400 ms and is -1 by 4600 ms, so the stale limit of 4500 ms lies
        // between them.
        idle(4400);
        assertEquals(12f, tracker.lastLocation.getSpeed(), 0);
        idle(200);
        assertEquals(-1f, tracker.lastLocation.getSpeed(), 0);
        // A fix at 20 s restarts the 30 s watchdog; a fix no better than the limit does not.
        idle(15400);
        // Clock time is now 20 s (4400 + 200 + 15400). The 50 m fix 1 s later does not restart the
        // watchdog, so the flag is still off 29 s after the 20 s fix and on at 30 s.
        send(fix(48.1001, t0 + 20000, 5f));
        idle(1000);
        send(fix(48.1002, t0 + 21000, 50f));
        idle(28000);
        assertFalse(flag("javaClass.NO_GPS_SIGNAL"));
        idle(1000);
        assertTrue(flag("javaClass.NO_GPS_SIGNAL"));
        // The 50 m fix was not taken either: the shown location is still the last good one.
        assertEquals(48.1001, app.getMediaRepository().location.getValue().getLatitude(), 0);
    }

    @Test
    public void speedIsEstimatedWhenTwoDistanceSamplesAgree() {
        startTracker();
        // 0.0001 degree of latitude is about 11.1 m: 1 s apart, about 11.1 m/s.
        float[] speeds = new float[4];
        for (int i = 0; i < 3; i++) {
            send(fix(48.1 + i * 0.0001, t0 + i * 1000, 5f));
            speeds[i] = tracker.lastLocation.getSpeed();
            sleep(20);
            idle(1000);
        }
        // A fix worse than 15 m makes the sample too noisy.
        send(fix(48.1003, t0 + 3000, 20f));
        speeds[3] = tracker.lastLocation.getSpeed();
        // Speed is -1 for the first two fixes, since one distance sample cannot be checked against
        // another. The third gives about 11.1 m/s, and the 20 m fix resets it to -1.
        assertEquals(-1f, speeds[0], 0);
        assertEquals(-1f, speeds[1], 0);
        assertEquals(11.1f, speeds[2], 0.1f);
        assertEquals(-1f, speeds[3], 0);
    }

    @Test
    public void altitudeComesFromNmeaGga() {
        startTracker();
        send(fix(48.1, t0, 5f));
        // A plain fix carries no extras. The RMC sentence has no altitude and leaves them null,
        // and only a GGA sentence sets the altitude.
        assertNull(tracker.lastLocation.getExtras());
        locationManager.simulateNmeaMessage("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A", t0);
        idle(0);
        assertNull(tracker.lastLocation.getExtras());
        locationManager.simulateNmeaMessage("$GNGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", t0);
        // A second sentence within the same second is not read.
        locationManager.simulateNmeaMessage("$GNGGA,123519,4807.038,N,01131.000,E,1,08,0.9,600.0,M,46.9,M,,*47", t0);
        idle(0);
        assertEquals(545.4, tracker.lastLocation.getExtras().getDouble("javaClass.ALTITUDE"), 0);
        // The altitude stays with the following fixes.
        idle(1000);
        send(fix(48.1001, t0 + 1000, 5f));
        assertEquals(545.4, tracker.lastLocation.getExtras().getDouble("javaClass.ALTITUDE"), 0);
    }

    @Test
    @Config(shadows = GeocoderService.class)
    public void addressExpires15sAfterItsFixWhenLookupsFail() {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Marienplatz 1");
        address.setAddressLine(1, "Munich");
        GeocoderService.addresses = Collections.singletonList(address);
        startTracker();
        send(fix(48.1, t0, 5f));
        assertEquals("Marienplatz 1, Munich", text("javaClass.ADDRESS"));

        GeocoderService.addresses = null;
        idle(14000);
        send(fix(48.1001, t0 + 14000, 5f));
        assertEquals("Marienplatz 1, Munich", text("javaClass.ADDRESS"));
        idle(1000);
        send(fix(48.1002, t0 + 15000, 5f));
        assertNull(text("javaClass.ADDRESS"));
        assertTrue(flag("javaClass.FETCH_ADDRESS_ERROR"));
    }

    String text(String key) {
        Bundle extras = tracker.lastLocation.getExtras();
        // Null when the fix has no extras, so a test can assert that the address is absent.
        return extras == null ? null : extras.getString(key);
    }

    boolean flag(String key) {
        Bundle extras = tracker.lastLocation.getExtras();
        // False when the fix has no extras, so missing flags read as off.
        return extras != null && extras.getBoolean(key);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
