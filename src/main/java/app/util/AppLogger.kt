package app.util

import android.util.Log

/** The app's one logger: debug, info and error lines under one tag; errors keep their stack. */
object AppLogger {
    const val TAG = "DashCam"

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun error(t: Throwable, msg: String = t.toString()) {
        Log.e(TAG, msg, t)
    }

    /** Keeps a caught error in the log (the crash-report service is not part of this build). */
    @JvmStatic
    fun record(t: Throwable) {
        Log.e(TAG, "recorded", t)
    }
}
