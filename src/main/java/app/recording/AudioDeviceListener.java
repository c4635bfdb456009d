package app.recording;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import jvm.Checks;

/**
 * Device add and remove callbacks only check their arrays for null; no routing changes happen
 * here.
 */
public final class AudioDeviceListener extends AudioDeviceCallback {
    @Override
    public final void onAudioDevicesAdded(final AudioDeviceInfo[] addedDevices) {
        Checks.checkNotNullParameter("addedDevices", addedDevices);
    }

    @Override
    public final void onAudioDevicesRemoved(final AudioDeviceInfo[] removedDevices) {
        Checks.checkNotNullParameter("removedDevices", removedDevices);
    }
}
