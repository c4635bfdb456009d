package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth helpers of the recorder service's broadcast handling: the device of an ACL broadcast
 * and the paired devices that are connected right now.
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

    /**
     * Whether the paired device is connected now (the platform's hidden isConnected(), read by
     * reflection); false when that cannot be asked.
     */
    public static boolean isConnected(BluetoothDevice device) {
        try {
            Method isConnected = device.getClass().getMethod("isConnected");
            return Boolean.TRUE.equals(isConnected.invoke(device));
        } catch (Throwable t) {
            return false;
        }
    }

    /** Addresses of the paired devices that are connected now; empty without Bluetooth or permission. */
    public static List<String> getConnectedAddresses(Context context) {
        List<String> addresses = new ArrayList<>();
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            if (adapter == null) {
                return addresses;
            }
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (isConnected(device)) {
                    addresses.add(device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // Without the Bluetooth connect permission no device can be listed.
        }
        return addresses;
    }
}
