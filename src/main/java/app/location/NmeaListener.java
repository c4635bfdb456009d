/*
 * Extracts altitude from NMEA GGA sentences onto the tracker's last location. A message is dropped
 * unless a fix exists and at least one second has passed since lastFixTime. The sentence must
 * start with '$' and its first comma field must end in GGA. Field 9 is parsed as altitude with 0
 * as the default, and the location is updated only when that differs from the stored value.
 */
package app.location;

import android.location.Location;
import android.location.OnNmeaMessageListener;
import android.os.BaseBundle;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

public final class NmeaListener implements OnNmeaMessageListener {

    public final LocationTracker service;

    public NmeaListener(LocationTracker service) {
        this.service = service;
    }

    @Override
    public final void onNmeaMessage(String nmeaSentence, long timestamp) {
        Intrinsics.checkNotNull(service, "this$0");

        Location location = service.lastLocation;
        if (location != null) {
            // Wall-clock time, not the message timestamp, drives the throttle.
            long currentTime = System.currentTimeMillis();

            // Process at most once per second
            if (currentTime - service.lastFixTime < 1000L) {
                return;
            }

            // Only NMEA sentences starting with '$'
            if (nmeaSentence != null && !nmeaSentence.isEmpty() &&
                    nmeaSentence.charAt(0) == '$') {

                // Split into components
                List<String> nmeaParts = StringsKt.split(nmeaSentence, new String[]{","}, false, 0);

                String sentenceType = (String) CollectionsKt.getOrNull(nmeaParts, 0);
                // Matching on the suffix accepts any talker prefix, such as $GPGGA or $GNGGA.
                if (sentenceType != null && StringsKt.endsWith(sentenceType, "GGA", false)) {
                    // Parse altitude from GGA sentence
                    double altitude = 0.0;
                    // In $GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,... index 9 is
                    // 545.4; a sentence with fewer fields yields null, and altitude stays 0.
                    String altStr = (String) CollectionsKt.getOrNull(nmeaParts, 9);
                    if (altStr != null) {
                        try {
                            Double parsedValue = null;
                            if (StringsKt.toDoubleOrNull(altStr) != null) {
                                parsedValue = Double.parseDouble(altStr);
                            }
                            if (parsedValue != null) {
                                altitude = parsedValue;
                            }
                        } catch (NumberFormatException e) {
                            // An unparseable altitude counts as 0
                        }
                    }

                    BaseBundle extras = location.getExtras();
                    // getDouble returns 0.0 for a missing key, so currentAlt is null only when
                    // there are no extras, and an absent altitude compares as 0.
                    Double currentAlt = (extras != null) ? extras.getDouble("javaClass.ALTITUDE") : null;

                    if (currentAlt == null || altitude != currentAlt) {
                        // lastFixTime advances only on a change, so the one-second window counts
                        // from the last altitude update, not from the last message.
                        service.lastFixTime = currentTime;
                        LocationTracker.putAltitude(location, altitude);
                        service.updateLocation(location, false);
                    }
                }
            }
        }
    }
}
