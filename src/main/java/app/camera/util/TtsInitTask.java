package app.camera.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import callbacks.ObservableValue;

import continuation.TaskContinuation;

import coroutines.SuspendTask;

import results.ActionResult;

import scheduling.WorkScope;

import utils.AppUtils;

public final class TtsInitTask extends SuspendTask implements ObservableValue {
    public final SettingsFragment owner;
    public final WorkScope scope;

    public TtsInitTask(SettingsFragment owner, WorkScope scope, TaskContinuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.scope = scope;
    }

    /**
     * Creates the engine with a listener that reports the init status back to the owner. The
     * engine is stored only if construction succeeds. Any throwable is printed and swallowed, so
     * the owner's previous engine stays in place.
     */
    @Override
    public final Object execute(Object obj) {
        SettingsFragment settingsFragment = owner;
        AppUtils.checkResult(obj);
        try {
            TextToSpeech textToSpeech = new TextToSpeech((Context) settingsFragment.host, new TtsInitListener(settingsFragment, this.scope));
            settingsFragment.engine = textToSpeech;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WorkScope workScope = (WorkScope) obj;
        TtsInitTask task = (TtsInitTask) create((TaskContinuation) obj2, workScope);
        ActionResult actionResult = ActionResult.INSTANCE;
        task.execute(actionResult);
        return actionResult;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new TtsInitTask(owner, scope, continuation);
    }
}
