/*
 * Receives audio device add and remove callbacks and ignores them. Each callback only checks that
 * its device array is non-null and then returns without doing anything.
 */
package app.recording;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import kotlin.jvm.internal.Intrinsics;

public final class AudioDeviceListener extends AudioDeviceCallback {
    @Override
    public final void onAudioDevicesAdded(final AudioDeviceInfo[] addedDevices) {
        Intrinsics.checkNotNullParameter(addedDevices, "addedDevices");
    }

    @Override
    public final void onAudioDevicesRemoved(final AudioDeviceInfo[] removedDevices) {
        Intrinsics.checkNotNullParameter(removedDevices, "removedDevices");
    }
}
