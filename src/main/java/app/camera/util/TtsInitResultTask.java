/*
 * A coroutine step that applies a TextToSpeech initialization status to a SpeechHelper, either
 * turning speech on with the locale from SpeechHelper.resolveLocale or releasing the engine
 * through stopSpeech(true). create copies the helper and status into a fresh instance, and invoke
 * runs it at once with Unit as the result.
 */
package app.camera.util;

import android.speech.tts.TextToSpeech;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Handles the TextToSpeech init status: on success the language is set to the preferred locale
 * and the helper is marked ready; otherwise the engine is released.
 */
public final class TtsInitResultTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpeechHelper owner;
    public final int status;

    public TtsInitResultTask(SpeechHelper owner, int status, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SpeechHelper helper = owner;
        // Locks the helper, the same monitor the synchronized stopSpeech holds, so readiness
        // cannot be set while a stop is clearing the engine; the nested stopSpeech calls re-enter
        // that lock.
        synchronized (helper) {
            TextToSpeech engine = (TextToSpeech) helper.engine;
            // An engine that is already null also takes the else branch, so enabled only becomes
            // true while an engine exists.
            if (status == TextToSpeech.SUCCESS && engine != null) {
                try {
                    engine.setLanguage(SpeechHelper.resolveLocale());
                    helper.enabled = true;
                } catch (Throwable th) {
                    th.printStackTrace();
                    helper.stopSpeech(true);
                }
            } else {
                helper.stopSpeech(true);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TtsInitResultTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TtsInitResultTask(owner, status, continuation);
    }
}
