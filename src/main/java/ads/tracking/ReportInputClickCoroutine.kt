/*
 * Forwards the click URI and input event to tracker.reportInputClick.
 */
package ads.tracking

import android.net.Uri
import android.view.InputEvent

internal suspend fun EventParcel.reportInputClickCoroutine(uri: Uri, ev: InputEvent) {
    tracker.reportInputClick(uri, ev)
}
