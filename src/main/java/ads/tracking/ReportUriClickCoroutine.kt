/*
 * Forwards the clicked URI to tracker.reportUriClick without extra handling.
 */
package ads.tracking

import android.net.Uri

internal suspend fun EventParcel.reportUriClickCoroutine(uri: Uri) {
    tracker.reportUriClick(uri)
}
