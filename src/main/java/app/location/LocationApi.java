/*
 * Static pass-throughs to platform APIs: unchecked casts of Object to two callback types, a tile
 * listening-state request, and GNSS status callback registration on a LocationManager.
 */
package app.location;

import android.content.ComponentName;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.service.quicksettings.TileService;

public abstract class LocationApi {

    /**
     * The cast throws ClassCastException when callback is of another type.
     */
    public static GnssStatus.Callback toGnssCallback(Object callback) {
        return ((GnssStatus.Callback) callback);
    }

    public static AudioManager.AudioRecordingCallback toAudioRecordingCallback(Object callback) {
        return ((AudioManager.AudioRecordingCallback) callback);
    }

    public static void requestListeningState(Context context, ComponentName component) {
        TileService.requestListeningState(context, component);
    }

    public static void registerGnssCallback(LocationManager manager,
                                     GnssStatus.Callback callback,
                                     Handler handler) {
        // Status updates reach the callback on the given handler's thread.
        manager.registerGnssStatusCallback(callback, handler);
    }
}
