package com.bumptech.glide;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * App helpers that the build placed under this library-like name (they are the app's own code,
 * not Glide's): Bluetooth connection lookups and the intent back to the recording screen.
 */
public final class c_2 {
    private c_2() {
    }

    /** Addresses of the paired Bluetooth devices that are connected now (empty when unknown). */
    public static List<String> k(Context context) {
        List<String> addresses = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return addresses;
        }
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            if (adapter == null || !adapter.isEnabled()) {
                return addresses;
            }
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded == null) {
                return addresses;
            }
            for (BluetoothDevice device : bonded) {
                if (m(device)) {
                    addresses.add(device.getAddress());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return addresses;
    }

    /**
     * True when the device reports itself connected (the hidden BluetoothDevice.isConnected());
     * false when that cannot be read.
     */
    public static boolean m(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        try {
            Method isConnected = device.getClass().getMethod("isConnected");
            Object connected = isConnected.invoke(device);
            return connected instanceof Boolean && (Boolean) connected;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The intent that opens the recording screen from another screen of the app. */
    public static Intent j(Activity activity) {
        Intent intent = new Intent(activity, RecActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }
}
