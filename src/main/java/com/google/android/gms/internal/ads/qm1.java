package com.google.android.gms.internal.ads;

import android.content.Context;

import app.service.RecorderController;

/**
 * App helper that the build placed under this library-like name (the app's own code, not Play
 * services'): asks the user to exempt the app from battery optimization.
 */
public final class qm1 {
    private qm1() {
    }

    public static void c0(Context context) {
        RecorderController.requestBatteryOptimizationExemption(context);
    }
}
