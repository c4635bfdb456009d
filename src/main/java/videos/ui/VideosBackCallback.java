/*
 * A single Function1 whose behaviour is chosen by kind, fixed at construction. Kind 0 handles back
 * presses, 1 cancels pending thumbnail work for a TextView, 2 opens a clicked item, 3 replaces the
 * view model's items and shows a status message, and any other value shows a short toast for a
 * resource ID. Every branch acts on the same VideosActivity and returns Unit. Back navigation and
 * folder clicks clear the thumbnail thread's queue before reloading, so requests queued for the
 * previous list are dropped.
 */
package videos.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.camera.util.MetadataThread;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class VideosBackCallback extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 3 each have a case, and any other value falls to the
     * toast case.
     */
    public final int kind;

    public final VideosActivity activity;

    public VideosBackCallback(VideosActivity videosActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = videosActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Here the argument is the OnBackPressedCallback itself and is only null-checked.
                Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
                VideosActivity videosActivity = this.activity;
                // At the root level, back does nothing when RecActivity is visible and otherwise
                // falls through to the relaunch below.
                if (videosActivity.getViewModel().isRootLevel) {
                    if (RecActivity.isVisible.get()) {
                        return Unit.INSTANCE;
                    }
                } else {
                    MetadataThread thumbnailThread = videosActivity.thumbnailThread;
                    if (thumbnailThread != null) {
                        thumbnailThread.pendingRequests.clear();
                    }
                    // Only a Loaded state carries items; Loading, Failure or a null value leave
                    // navigated null.
                    ListState state = (ListState) videosActivity.getViewModel().videosLiveData.getValue();
                    Unit navigated = null;
                    if (state != null) {
                        List list = (List) (state instanceof Loaded ? ((Loaded) state).items : null);
                        if (list != null) {
                            Iterator it = ((Iterable) list).iterator();
                            while (true) {
                                // obj is reused as the loop variable and ends as the first
                                // directory item, or null if there is none; for items [clip, dir
                                // A, dir B] it picks dir A.
                                if (!it.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it.next();
                                if (((ClipItem) obj).isDirectory) {
                                    break;
                                }
                            }
                            ClipItem parentFolder = (ClipItem) obj;
                            if (parentFolder != null) {
                                VideoListState viewModel2 = videosActivity.getViewModel();
                                // Going back is a reload with that directory item as the folder.
                                VideoListState.refresh(viewModel2, parentFolder, 6);
                                navigated = Unit.INSTANCE;
                            }
                        }
                    }
                    // With no directory found and RecActivity not visible, control falls to the
                    // relaunch; if RecActivity is visible, the back press is consumed with no
                    // action.
                    if (navigated != null || RecActivity.isVisible.get()) {
                        return Unit.INSTANCE;
                    }
                }
                // NEW_TASK together with CLEAR_TASK starts RecActivity as the only activity of a
                // fresh task, and finish closes this one.
                videosActivity.startActivity(new Intent(videosActivity, RecActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                videosActivity.finish();
                return Unit.INSTANCE;
            case 1:
                TextView textView = (TextView) obj;
                Intrinsics.checkNotNullParameter(textView, "view");
                MetadataThread thumbnailThread2 = this.activity.thumbnailThread;
                if (thumbnailThread2 != null) {
                    Handler handler = thumbnailThread2.handler;
                    if (handler != null) {
                        // removeMessages drops queued messages whose what is 0 and whose obj is
                        // this TextView, and the view's pending request is then removed as well.
                        handler.removeMessages(0, textView);
                    }
                    thumbnailThread2.pendingRequests.remove(textView);
                }
                return Unit.INSTANCE;
            case 2:
                ClipItem file = (ClipItem) obj;
                Intrinsics.checkNotNullParameter(file, "file");
                VideosActivity videosActivity2 = this.activity;
                // A directory is opened in place with a reload; any other item opens the info
                // dialog.
                if (file.isDirectory) {
                    MetadataThread thumbnailThread3 = videosActivity2.thumbnailThread;
                    if (thumbnailThread3 != null) {
                        thumbnailThread3.pendingRequests.clear();
                    }
                    VideoListState viewModel3 = videosActivity2.getViewModel();
                    VideoListState.refresh(viewModel3, file, 6);
                } else {
                    boolean inForeground3 = VideosActivity.isInForeground;
                    ClipItem otherFile = videosActivity2.getViewModel().currentFile;
                    // Without a current file, no info dialog is shown, because
                    // ShowVideoInfoCoroutine needs it as its second clip.
                    if (otherFile != null) {
                        // The lifecycle scope cancels this coroutine when the activity is
                        // destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(videosActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowVideoInfoCoroutine(file, otherFile, videosActivity2, null));
                    }
                }
                return Unit.INSTANCE;
            case 3:
                List files = (List) obj;
                Intrinsics.checkNotNullParameter(files, "it");
                VideosActivity videosActivity3 = this.activity;
                // Clearing and then calling addAll replaces the contents but keeps the same list
                // object.
                videosActivity3.getViewModel().items.clear();
                videosActivity3.getViewModel().items.addAll((Collection) files);
                // Integer.MAX_VALUE goes in the position argument here, while VideosSwipeCallback
                // passes the swiped row's position.
                videosActivity3.showStatusMessage(Integer.MAX_VALUE, files);
                return Unit.INSTANCE;
            default:
                // The argument must be a Number, and its int value is the message resource ID
                // given to showShortToast.
                int intValue = ((Number) obj).intValue();
                boolean inForeground4 = VideosActivity.isInForeground;
                VideosActivity videosActivity4 = this.activity;
                videosActivity4.getClass();
                StorageUtils.showShortToast(videosActivity4, intValue);
                return Unit.INSTANCE;
        }
    }
}
