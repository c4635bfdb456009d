package com.google.android.gms.internal.ads;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Build;

/**
 * App helper that the build placed under this library-like name (the app's own code, not Play
 * services'): tells whether a failed service start was refused because the app is in the
 * background.
 */
public final class vH {
    private vH() {
    }

    public static boolean j(Throwable t) {
        return Build.VERSION.SDK_INT >= 31 && t instanceof ForegroundServiceStartNotAllowedException;
    }
}
