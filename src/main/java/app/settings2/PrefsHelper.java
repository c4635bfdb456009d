package app.settings2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.preference.MultiSelectListPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the Bluetooth device list of the auto start/stop rules with the paired devices: the name
 * as the entry, the address as the value.
 */
public final class PrefsHelper {
    private final Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }

    public void reset(MultiSelectListPreference preference) {
        List<CharSequence> names = new ArrayList<>();
        List<CharSequence> addresses = new ArrayList<>();
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    String name = device.getName();
                    names.add(name != null ? name : device.getAddress());
                    addresses.add(device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // Without BLUETOOTH_CONNECT the paired devices cannot be read; the list stays empty.
            e.printStackTrace();
        }
        preference.setEntries(names.toArray(new CharSequence[0]));
        preference.setEntryValues(addresses.toArray(new CharSequence[0]));
    }
}
