package app.service2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quadelix.droiddashcam.service.RecorderService;

import app.service.RecorderController;

/**
 * The bind RecorderController.startRecorder makes before the first command: once the service is
 * connected (created), the command goes to it as a start intent (start, stop, or a plain start),
 * the binding is dropped and RecorderService.isBinding is cleared.
 */
public final class RecorderServiceConnection implements ServiceConnection {
    public final Context context;
    public final boolean startRecording;
    public final boolean stopRecording;

    public RecorderServiceConnection(Context context, boolean startRecording, boolean stopRecording) {
        this.context = context;
        this.startRecording = startRecording;
        this.stopRecording = stopRecording;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Intent intent;
            if (startRecording) {
                intent = RecorderController.createStartRecordingIntent(context);
            } else if (stopRecording) {
                intent = RecorderController.createWidgetStopIntent(context);
            } else {
                intent = new Intent(context, RecorderService.class);
                intent.setPackage(context.getPackageName());
            }
            RecorderController.startServiceSafely(context, intent);
        } finally {
            release();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        RecorderService.isBinding.set(false);
    }

    @Override
    public void onBindingDied(ComponentName name) {
        release();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        release();
    }

    private void release() {
        try {
            context.unbindService(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        RecorderService.isBinding.set(false);
    }
}
