/*
 * Coroutine step that opens a folder picker through a ResultLauncher. execute launches the stored
 * intent. If that throws, it launches a bare OPEN_DOCUMENT_TREE intent instead and prints the
 * error, and it returns ActionResult.INSTANCE either way. invoke uses create to build a fresh copy
 * bound to the given continuation and runs it at once, and create carries the same launcher and
 * intent into each copy.
 */
package app.camera.util;

import activityresult.ResultLauncher;

import android.content.Intent;

import callbacks.ObservableValue;

import continuation.TaskContinuation;

import coroutines.SuspendTask;

import results.ActionResult;

import scheduling.WorkScope;

import utils.AppUtils;

public final class FolderPickerAction extends SuspendTask implements ObservableValue {
    public final ResultLauncher launcher;
    public final Intent intent;

    public FolderPickerAction(ResultLauncher launcher, Intent intent, TaskContinuation continuation) {
        super(2, continuation);
        this.launcher = launcher;
        this.intent = intent;
    }

    @Override
    public final Object execute(Object obj) {
        ResultLauncher resultLauncher = launcher;
        AppUtils.checkResult(obj);
        try {
            resultLauncher.launch(intent);
        } catch (Throwable e) {
            // The fallback intent carries no extras or flags from the original one; if this launch
            // throws too, that error leaves execute.
            launcher.launch(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"));
            e.printStackTrace();
        }
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WorkScope scope = (WorkScope) obj;
        FolderPickerAction action = (FolderPickerAction) create((TaskContinuation) obj2, scope);
        ActionResult actionResult = ActionResult.INSTANCE;
        action.execute(actionResult);
        return actionResult;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new FolderPickerAction(launcher, intent, continuation);
    }
}
