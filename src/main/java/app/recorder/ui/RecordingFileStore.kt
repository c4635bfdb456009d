package app.recorder.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import app.recording.model.AppPreferences
import java.io.File

/**
 * What the recording screen's free-space loop (SaveLoopCoroutine) reads: the preferences, the
 * application context and the cached record target (file and uri), rebuilt when it is missing.
 */
class RecordingFileStore(private val context: Context, val prefs: AppPreferences) {
    var target: Pair<File?, Uri?>? = null

    fun appContext(): Application = context.applicationContext as Application
}
