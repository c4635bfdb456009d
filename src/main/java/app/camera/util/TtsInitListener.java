/*
 * Handles TextToSpeech's init callback for a SpeechHelper. It first sets the helper's registry
 * flag to false. It then launches a TtsInitResultTask that carries the status code, on
 * Dispatchers.Default within the scope given at construction, so onInit returns without waiting
 * for that task.
 */
package app.camera.util;

import android.speech.tts.TextToSpeech;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechHelper owner;
    public final CoroutineScope scope;

    public TtsInitListener(SpeechHelper owner, CoroutineScope scope) {
        this.owner = owner;
        this.scope = scope;
    }

    @Override
    public final void onInit(int i) {
        SpeechHelper companion = owner;
        ((AtomicBoolean) companion.registry).set(false);
        TtsInitResultTask task = new TtsInitResultTask(companion, i, null);
        BuildersKt.launch(this.scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, task);
    }
}
