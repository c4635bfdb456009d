/*
 * A coroutine body that passes each clip item in a list to the list state and collects the
 * directory items. When the state has a current file, every collected directory that still exists,
 * has no entries and is not that file is deleted. It then asks the media scanner to index the
 * current file's local path and launches CleanupCoroutine in the same scope to reload the list.
 * The scope given to create is kept in scope so the follow-up can be launched there.
 */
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.core.net.UriKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ScanFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; holds the CoroutineScope that the cleanup coroutine is launched into.
     */
    public Object scope;
    public final List videos;
    public final VideoListState presenter;

    public ScanFilesCoroutine(List list, VideoListState videoListState, Continuation continuation) {
        super(2, continuation);
        this.videos = list;
        this.presenter = videoListState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScanFilesCoroutine scanFilesCoroutine = new ScanFilesCoroutine(this.videos, this.presenter, continuation);
        // Keeping the caller's scope makes CleanupCoroutine its child, so cancelling that scope
        // also cancels the cleanup.
        scanFilesCoroutine.scope = obj;
        return scanFilesCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ScanFilesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        // The deleted folders are kept, so that the ones left empty are removed below.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = this.videos.iterator();
        while (it.hasNext()) {
            ClipItem item = (ClipItem) it.next();
            if (item.isDirectory) {
                // The set drops a directory item listed twice and keeps list order for the
                // deletion pass.
                linkedHashSet.add(item);
            }
            // Every item, directory or not, is handed to addItem.
            this.presenter.addItem(item);
        }
        Iterator it2 = linkedHashSet.iterator();
        while (true) {
            VideoListState videoListState = this.presenter;
            // The loop leaves only through this branch, once every collected directory has been
            // checked.
            if (!it2.hasNext()) {
                ClipItem clipItem = videoListState.currentFile;
                // No current file, or one without a URI, skips the media scan.
                if (clipItem != null) {
                    Uri uri = clipItem.uri;
                    if (uri != null) {
                        Application appContext = videoListState.getAppContext();
                        // toFile accepts only file-scheme URIs and throws for others, such as
                        // content URIs; the outer catch turns that into a skipped scan.
                        try {
                            File file = UriKt.toFile(uri);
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
                // The cleanup is launched, not awaited, so this body returns at once while the
                // reload runs in the stored scope.
                BuildersKt.launch(taskScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CleanupCoroutine(videoListState, null));
                return Unit.INSTANCE;
            }
            ClipItem clipItem2 = (ClipItem) it2.next();
            ClipItem clipItem3 = videoListState.currentFile;
            // With no current file, nothing is deleted and the loop just moves on.
            if (clipItem3 != null) {
                Uri uri2 = clipItem2.uri;
                // A directory whose URI equals the current file's URI is kept, even when it is
                // empty.
                if (!Intrinsics.areEqual(clipItem3.uri, uri2)) {
                    if (clipItem2.exists2(videoListState.getAppContext())) {
                        // Only a directory that still exists and lists no entries is deleted; one
                        // with any entry is left in place.
                        if (StorageUtils.listFolderEntries(videoListState.getAppContext(), clipItem2.uri).isEmpty()) {
                            clipItem2.deleteFile(videoListState.getAppContext(), true);
                        }
                    }
                }
            }
        }
    }
}
