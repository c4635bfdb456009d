package app.settings2;

import B5.StorageUtils;

import U5.ActionResult;

import U5.CameraInfo;

import V5.IterableUtils;

import Y5.Continuation;

import a6.SuspendLambda;

import h6.ObservableValue;

import j4.AppUtils;

import r6.CoroutineScope;

import java.io.File;
import java.util.ArrayList;

/**
 * Coroutine body like the plain cache listing, but with true as the getRecordingDirs flag. It
 * returns a pair of the directories and their display paths.
 */
public final class LoadExternalCacheFilesTask extends SuspendLambda implements ObservableValue {
    public final SettingsFragment this$0;

    public LoadExternalCacheFilesTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LoadExternalCacheFilesTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadExternalCacheFilesTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        Iterable recordingDirs = StorageUtils.getRecordingDirs(this.this$0.getAppContext(), true);
        ArrayList arrayList = new ArrayList<>(IterableUtils.collectionSizeOrDefault(recordingDirs));
        // Display paths keep the directory order, so index i labels directory i.
        for (File path : (Iterable<File>) recordingDirs) {
            arrayList.add(StorageUtils.getDisplayPath(this.this$0.getAppContext(), path, true));
        }
        return new CameraInfo(recordingDirs, arrayList);
    }
}
