package videos.ui;

import android.app.Application;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.camera.util.ClipItem;
import app.camera.util.MediaScanListener;
import app.camera.util.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import common.ActionResult;
import coroutines.Continuation;
import files.UriFiles;
import functions.ObservableValue;
import runtime.Checks;
import scopes.CoroutineRunner;
import scopes.TaskScope;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine that adds the given videos, asks the media scanner to index the current file, and then
 * starts cleanup in the same scope.
 */
public final class ScanFilesCoroutine extends SuspendBlock implements ObservableValue {
    public Object scope;
    public final List videos;
    public final VideoListState presenter;

    public ScanFilesCoroutine(List list, VideoListState videoListState, Continuation continuation) {
        super(2, continuation);
        this.videos = list;
        this.presenter = videoListState;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ScanFilesCoroutine scanFilesCoroutine = new ScanFilesCoroutine(this.videos, this.presenter, continuation);
        scanFilesCoroutine.scope = obj;
        return scanFilesCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ScanFilesCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        TaskScope taskScope = (TaskScope) this.scope;
        // The set is never filled here, so the folder-removal branch below has nothing to iterate.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = this.videos.iterator();
        while (it.hasNext()) {
            this.presenter.addItem((ClipItem) it.next());
        }
        Iterator it2 = linkedHashSet.iterator();
        while (true) {
            VideoListState videoListState = this.presenter;
            if (!it2.hasNext()) {
                ClipItem clipItem = videoListState.currentFile;
                if (clipItem != null) {
                    Uri uri = clipItem.contentUri;
                    if (uri != null) {
                        Application appContext = videoListState.getAppContext();
                        try {
                            // A content URI that cannot become a File is skipped without scanning,
                            // and errors from the scanner itself are only printed.
                            File file = UriFiles.toFile(uri);
                            try {
                                MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable ignored) {
                            // the URI has no local file to scan
                        }
                    }
                }
                // Cleanup runs in the scope captured by create, so it is cancelled together with
                // this scan.
                CoroutineRunner.launch(taskScope, null, new CleanupCoroutine(videoListState, null), 3);
                return ActionResult.INSTANCE;
            }
            ClipItem clipItem2 = (ClipItem) it2.next();
            ClipItem clipItem3 = videoListState.currentFile;
            if (clipItem3 != null) {
                Uri uri2 = clipItem2.uri;
                // An entry is removed only when it is not the current file, its removal is
                // allowed, and its folder has no entries.
                if (!Checks.areEqual(clipItem3.uri, uri2)) {
                    if (clipItem2.canRemove(videoListState.getAppContext())) {
                        if (StorageUtils.listFolderEntries(videoListState.getAppContext(), clipItem2.uri).isEmpty()) {
                            clipItem2.remove(videoListState.getAppContext(), true);
                        }
                    }
                }
            }
        }
    }
}
