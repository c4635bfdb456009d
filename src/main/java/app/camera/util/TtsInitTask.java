/*
 * Coroutine body that creates the TextToSpeech engine for a SpeechHelper and stores it in
 * owner.engine. It uses owner.host as the Context and a TtsInitListener that shares this task's
 * scope, so the engine's init callback runs through that listener. If construction throws, the
 * error is printed and engine keeps its previous value. invoke builds a copy bound to the given
 * continuation and runs its body at once with Unit.
 */
package app.camera.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class TtsInitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpeechHelper owner;
    public final CoroutineScope scope;

    public TtsInitTask(SpeechHelper owner, CoroutineScope scope, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SpeechHelper settingsFragment = owner;
        // Rethrows when a failure result is resumed into the body, before any engine is created.
        ResultKt.throwOnFailure(obj);
        try {
            TextToSpeech textToSpeech = new TextToSpeech((Context) settingsFragment.host, new TtsInitListener(settingsFragment, this.scope));
            settingsFragment.engine = textToSpeech;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TtsInitTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TtsInitTask(owner, scope, continuation);
    }
}
