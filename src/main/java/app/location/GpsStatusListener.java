/*
 * Feeds legacy GpsStatus events into LocationTracker.setGpsStatus as a satellite count. Start and
 * stop events reset the count to zero. A satellite-status event rereads the status from the
 * tracker's LocationManager and counts only the satellites used in the fix. Any other event is
 * ignored.
 */
package app.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class GpsStatusListener implements GpsStatus.Listener {

    public final LocationTracker service;

    public GpsStatusListener(LocationTracker service) {
        this.service = service;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        LocationTracker service = this.service;
        Intrinsics.checkNotNull(service, "this$0");

        // Events 1 and 2 (GPS_EVENT_STARTED, GPS_EVENT_STOPPED) fall through to the reset at the
        // end; only event 4 (GPS_EVENT_SATELLITE_STATUS) counts satellites.
        if (event != 1 && event != 2) {
            if (event != 4) {
                return;
            }

            LocationManager locationManager = service.locationManager;

            // Passing null makes the manager allocate a new GpsStatus; a null result leaves
            // satellites null and the count at 0.
            GpsStatus status = locationManager.getGpsStatus(null);
            Iterable<GpsSatellite> satellites =
                    status != null ? status.getSatellites() : null;

            int count = 0;

            // A Collection that reports itself empty skips the loop; any other non-null Iterable
            // is walked.
            if (satellites != null
                    && ((!(satellites instanceof Collection)) || !((Collection<?>)satellites).isEmpty()))
            {
                for (Object element : satellites) {
                    GpsSatellite satellite = (GpsSatellite) element;

                    // If the incremented count wraps negative, an ArithmeticException is thrown
                    // instead of reporting a bad value.
                    if (satellite.usedInFix() && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }

            service.setGpsStatus(count);
            return;
        }

        service.setGpsStatus(0);
    }

}
