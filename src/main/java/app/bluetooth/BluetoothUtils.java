package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

/**
 * The device lookup of the Bluetooth broadcasts (the connected-device list and the connection
 * check are com.bumptech.glide.c_2.k / c_2.m, where the code names them).
 */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    /** The device an ACL_CONNECTED / ACL_DISCONNECTED broadcast is about, or null. */
    public static BluetoothDevice getDevice(Intent intent) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        }
        return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    }
}
