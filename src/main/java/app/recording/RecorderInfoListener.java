/*
 * Receives MediaRecorder info events and ignores them; reading RecordingController.HELPER is its
 * only statement.
 */
package app.recording;

import android.media.MediaRecorder;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    @Override
    public final void onInfo(final MediaRecorder mr, final int what, final int extra) {
        final RecordingState helper = RecordingController.HELPER;
    }
}
