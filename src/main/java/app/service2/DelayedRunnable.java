package app.service2;

import com.quadelix.droiddashcam.service.RecorderService;

/**
 * The stop that RecorderService's receiver posts 2 s after power, a chosen Bluetooth device or the
 * headset goes away (kind 1, the only kind built): it stops the recording as an external stop
 * does, closing the service unless it is kept in the background.
 */
public final class DelayedRunnable implements Runnable {
    public final RecorderService service;
    public final int kind;

    public DelayedRunnable(RecorderService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        RecorderService srv = this.service;
        if (srv.pendingStopRunnable == this) {
            srv.pendingStopRunnable = null;
        }
        srv.stopRecording(false, !srv.getPreferences().keepInBackground());
    }
}
