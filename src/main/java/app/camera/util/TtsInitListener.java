package app.camera.util;

import android.speech.tts.TextToSpeech;

import executors.DefaultDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

import scheduling.DispatcherProvider;
import scheduling.Launcher;
import scheduling.WorkScope;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SettingsFragment owner;
    public final WorkScope scope;

    public TtsInitListener(SettingsFragment owner, WorkScope scope) {
        this.owner = owner;
        this.scope = scope;
    }

    /**
     * Clears the owner's registry flag before handing the status code on. The result is handled in
     * TtsInitResultTask on the default dispatcher, not in this callback.
     */
    @Override
    public final void onInit(int i) {
        SettingsFragment companion = owner;
        ((AtomicBoolean) companion.registry).set(false);
        DefaultDispatcher dispatcher = DispatcherProvider.defaultDispatcher;
        TtsInitResultTask task = new TtsInitResultTask(companion, i, null);
        Launcher.launch(this.scope, dispatcher, task, 2);
    }
}
