/*
 * Static wrappers over newer platform calls: registering back callbacks at two priorities,
 * building empty application-info flags, reading a typed parcelable extra and casting an object to
 * a back callback.
 */
package app.camera.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import back.BackHandler;

public abstract class ApiCompat {
    public static void registerPriorityBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        // Uses the literal priority 1000, while the next method passes the platform's overlay
        // constant.
        dispatcher.registerOnBackInvokedCallback(1000, callback);
    }

    public static void registerOverlayBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static PackageManager.ApplicationInfoFlags appInfoFlagsNone() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }

    public static Object getClientMessenger(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
