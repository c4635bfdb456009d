/*
 * Coroutine body that lists the recording directories from StorageUtils, passing false as the
 * second argument, and pairs each directory with a display path. The result is a Pair whose first
 * element is the directory list and whose second element is the list of display strings in the
 * same order, so index i in one list matches index i in the other.
 */
package app.settings2;

import app.camera.util.StorageUtils;

import kotlin.Unit;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.ArrayList;

public final class LoadCacheFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment this$0;

    public LoadCacheFilesTask(SettingsFragment settingsFragment, Continuation completion) {
        super(2, completion);
        this.this$0 = settingsFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCacheFilesTask(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadCacheFilesTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Iterable recordingDirs = StorageUtils.getRecordingDirs(this.this$0.getAppContext(), false);
        // collectionSizeOrDefault presizes the list from the collection's size, and falls back to
        // 10 when the Iterable is not a Collection.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recordingDirs, 10));
        for (File path : (Iterable<File>) recordingDirs) {
            // Display paths are appended in iteration order, with true passed for every directory,
            // which keeps the two lists aligned.
            arrayList.add(StorageUtils.getDisplayPath(this.this$0.getAppContext(), path, true));
        }
        // An empty directory list yields two empty lists.
        return new Pair(recordingDirs, arrayList);
    }
}
