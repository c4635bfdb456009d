package com.bumptech.glide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App helpers that the build placed under this library-like name (they are the app's own code,
 * not Glide's): the app's local broadcasts and receiver registration for system broadcasts.
 */
public final class d_2 {
    private d_2() {
    }

    /** Sends the app-internal action as a local broadcast (RecorderService listens for these). */
    public static void t(Context context, String action) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(action));
    }

    /** A filter for one action. */
    public static IntentFilter o(String action) {
        return new IntentFilter(action);
    }

    /** Registers the receiver for the given system broadcasts; a failure is only logged. */
    public static void s(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        try {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
