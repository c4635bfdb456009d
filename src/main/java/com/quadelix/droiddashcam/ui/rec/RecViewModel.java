/*
 * Keeps the preferences, I/O context and state holder that recording needs, and starts recording
 * through startRecording, which stores the job returned by sa.c_2.J so a later call can check it
 * first.
 */
package com.quadelix.droiddashcam.ui.rec;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import j9.StateHolder;

import java.io.File;

import qb.j1_2;
import qb.t_2;

import t9.PrefsManager;

import wb.c_2;

import y9.RecordingCoroutine;

public final class RecViewModel extends AndroidViewModel {
    public final PrefsManager prefsManager;
    public final t_2 ioContext;
    public final StateHolder stateHolder;
    /**
     * Job from the latest startRecording call; it stays null until the first call.
     */
    public j1_2 recordingJob;

    public File outputFile;
    public boolean isRecording;

    public RecViewModel(Application app, PrefsManager prefsManager, c_2 ioContext, StateHolder stateHolder) {
        super(app);
        sa.c_2.k("prefsManager", prefsManager);
        sa.c_2.k("states", stateHolder);

        this.prefsManager = prefsManager;
        this.ioContext = ioContext;
        this.stateHolder = stateHolder;
    }

    public final void startRecording() {
        // Only one recording job may be active at a time
        j1_2 job = this.recordingJob;
        // When x2.a_2.i accepts the stored job, the call returns and no second job is created.
        if (x2.a_2.i(job))
            return;

        // RecordingCoroutine is built with this model as its first argument, and the returned job
        // replaces any earlier one.
        this.recordingJob = sa.c_2.J(
            com.bumptech.glide.c_2.p(this), this.ioContext, new RecordingCoroutine(this, null), 2
        );
    }
}
