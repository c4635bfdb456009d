/*
 * Extension on LocationTracker that passes the location to its reverseGeocode.
 */
package app.location

import android.location.Location

suspend fun LocationTracker.recordLocation(location: Location) {
    reverseGeocode(location)
}
