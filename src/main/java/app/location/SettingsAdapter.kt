package app.location

import android.location.GnssStatus
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * GNSS status callback of the tracker (API 24+; GpsStatusListener is the one for older
 * versions): reports the number of satellites used in the fix, 0 when the receiver starts or stops.
 */
@RequiresApi(Build.VERSION_CODES.N)
class SettingsAdapter(private val tracker: LocationTracker) : GnssStatus.Callback() {

    override fun onStarted() {
        tracker.setGpsStatus(0)
    }

    override fun onStopped() {
        tracker.setGpsStatus(0)
    }

    override fun onSatelliteStatusChanged(status: GnssStatus) {
        var used = 0
        for (i in 0 until status.satelliteCount) {
            if (status.usedInFix(i)) {
                used++
            }
        }
        tracker.setGpsStatus(used)
    }
}
