/*
 * Receives MediaScannerConnection completion callbacks and does nothing with the reported path or
 * URI.
 */
package app.camera.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
