/*
 * Immutable record pairing a timestamp with a location point, a sensor object, raw latitude and
 * longitude, and an integer accuracy. The constructor copies each argument into a final field
 * unchanged.
 */
package app.ads.model;

import geo.LocationPoint;

import com.google.android.gms.internal.ads.BH;

public final class TimedEntry {

    public final long timestamp;
    public final LocationPoint location;
    public final BH sensorData;
    public final double latitude;
    public final double longitude;
    public final int accuracy;

    /**
     * No argument is checked, so null location or sensorData references are stored as given.
     */
    public TimedEntry(long timestamp, LocationPoint location, BH sensorData,
                      double latitude, double longitude, int accuracy) {
        this.timestamp = timestamp;
        this.location = location;
        this.sensorData = sensorData;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

}
